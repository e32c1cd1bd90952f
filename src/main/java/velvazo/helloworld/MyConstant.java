/*
 * Plain holder filled once by the constructor; the fields have package access, so classes in this
 * package read and change them directly, with value already held as a double.
 */
package velvazo.helloworld;

/**
 * A user constant: its list name ("code： remark"), its code in expressions and its value.
 */
public class MyConstant {
    String name;
    String code;
    double value;
    String unit;
    String remark;

    public MyConstant(String name, String code, double value, String unit, String remark) {
        this.name = name;
        this.code = code;
        this.value = value;
        this.unit = unit;
        this.remark = remark;
    }
}
