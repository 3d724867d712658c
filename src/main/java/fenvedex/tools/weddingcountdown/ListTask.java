package fenvedex.tools.weddingcountdown;

/**
 * One stored to-do task: its place in the list, its text and its checked state (1 = checked).
 */
public class ListTask {

    private final int index;
    private final String name;
    private final int checked;

    public ListTask(int index, String name, int checked) {
        this.index = index;
        this.name = name;
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int isChecked() {
        return checked;
    }
}
