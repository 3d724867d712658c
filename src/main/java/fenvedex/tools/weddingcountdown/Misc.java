package fenvedex.tools.weddingcountdown;

/**
 * The theme backgrounds: the drawable of each theme id, in the order of R.array.bgthemes.
 */
public class Misc {
    static int[] imgReferences;

    public static void setImgReferences() {
        imgReferences = new int[]{R.drawable.theme0, R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,
                R.drawable.theme4, R.drawable.theme5, R.drawable.theme6, R.drawable.theme7, R.drawable.theme8,
                R.drawable.theme9, R.drawable.theme10, R.drawable.theme11, R.drawable.theme12, R.drawable.theme13,
                R.drawable.theme14, R.drawable.theme15, R.drawable.theme16, R.drawable.theme17, R.drawable.theme18,
                R.drawable.theme19,
                // 20 is the user's own picture; callers draw this before replacing it with the picture
                R.color.gray28};
    }

    public static int setUserTheme(int themeID) {
        return imgReferences[themeID];
    }
}
