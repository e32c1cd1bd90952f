/*
 * Immutable triple set in the constructor; unlike MyConstant, value stays the String read from the
 * backup, so any parsing to a number falls to callers.
 */
package velvazo.helloworld;

/** A user constant as the backup XML holds it. */
public class XmlConstant {
    private String code;
    private String value;
    private String remark;

    public XmlConstant(String code, String value, String remark) {
        this.code = code;
        this.value = value;
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }
}
