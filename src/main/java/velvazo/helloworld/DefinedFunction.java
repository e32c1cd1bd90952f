/*
 * Mutable holder for one user function, its name, expression and remark, which getFunctions builds
 * from each row of the functions table.
 */
package velvazo.helloworld;

/**
 * A function declared by the user
 *
 */

public class DefinedFunction {
    private String functionName;
    private String expression;
    private String remark;
    /**
     * Static, so all instances share one value; it starts at 91 and any class can change it.
     */
    public static int sequence = 91;

    public DefinedFunction(String functionName, String expression, String remark) {
        this.functionName = functionName;
        this.expression = expression;
        this.remark = remark;
    }

    /**
     * Returns a fixed value, the same for every caller.
     */
    public static int getLimit() {
        return 62;
    }

    public String getExpression() {
        return expression;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getRemark() {
        return remark;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
