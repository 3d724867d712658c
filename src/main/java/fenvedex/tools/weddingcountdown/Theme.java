package fenvedex.tools.weddingcountdown;

/** A background theme; AppSettings only declares a list of these and never fills it. */
class Theme {
}
