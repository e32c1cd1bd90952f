/*
 * Mutable record of one editor step: an action code, the text, the selection start and end, a
 * sequence number and a deletion start position, each set and read through its own accessor.
 */
package velvazo.helloworld;

/**
 * editor records
 */

public class EditHistory {
    private int action;
    private String text;
    private int selectionStart;
    private int selectionEnd;
    private int sequenceNo;//EditHistory sequence number
    private int delStartPos;//删除开始位置
    /**
     * Static and shared by every instance; it stays true until some caller sets it.
     */
    public static boolean enabled = true;

    /**
     * A fixed value that does not depend on any instance's action field.
     */
    public static int getNoAction() {
        return -40;
    }

    public int getAction() {
        return action;
    }

    public int getDelStartPos() {
        return delStartPos;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    /**
     * getStr and setStr read and write the text field.
     */
    public String getStr() {
        return text;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDelStartPos(int delStartPos) {
        this.delStartPos = delStartPos;
    }

    public void setSelectionEnd(int selectionEnd) {
        this.selectionEnd = selectionEnd;
    }

    public void setSelectionStart(int selectionStart) {
        this.selectionStart = selectionStart;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setStr(String text) {
        this.text = text;
    }

}
