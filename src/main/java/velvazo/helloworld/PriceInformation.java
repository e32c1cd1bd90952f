/*
 * Mutable bean filled through its setters, one instance per price entry; CurrencyTest reads a list
 * of two from XmlOperate.getPriceInfo, with periodNo "4" and yearEnText "1year" on the first.
 * Every field is a String kept exactly as set, so no price is parsed or checked here, and an unset
 * field reads as null.
 */
package velvazo.helloworld;

/** One entry of the price list: its period number, prices and their shown texts. */
public class PriceInformation {
    private String periodNo;
    private String priceCn;
    private String priceEn;
    /**
     * Display texts, kept apart from the bare price fields above; the year texts run "1year",
     * "2years" in the test data.
     */
    private String priceCnText;
    private String priceEnText;
    private String yearCnText;
    private String yearEnText;

    public String getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public String getPriceCn() {
        return priceCn;
    }

    public void setPriceCn(String priceCn) {
        this.priceCn = priceCn;
    }

    public void setPriceEn(String priceEn) {
        this.priceEn = priceEn;
    }

    public String getPriceCnText() {
        return priceCnText;
    }

    public void setPriceCnText(String priceCnText) {
        this.priceCnText = priceCnText;
    }

    public String getPriceEnText() {
        return priceEnText;
    }

    public void setPriceEnText(String priceEnText) {
        this.priceEnText = priceEnText;
    }

    public String getYearCnText() {
        return yearCnText;
    }

    public void setYearCnText(String yearCnText) {
        this.yearCnText = yearCnText;
    }

    public String getYearEnText() {
        return yearEnText;
    }

    public void setYearEnText(String yearEnText) {
        this.yearEnText = yearEnText;
    }
}
