/*
 * parseResult must be called before resultStatus and isSignOk are read; until then they stay null
 * and false.
 */
package velvazo.helloworld;

/**
 * Alipay's payment answer, e.g. resultStatus={9000};memo={};result={...}. Only status 9000 is a
 * paid order.
 */
public class Result {
    private final String rawResult;
    String resultStatus;
    boolean isSignOk;

    public Result(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        resultStatus = null;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // "resultStatus={9000}" yields 9000; if several parts match, the last one wins,
                // and if none matches the status stays null and isSignOk is false.
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        isSignOk = "9000".equals(resultStatus);
    }
}
