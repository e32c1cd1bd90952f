/*
 * A plain data holder for one currency: its code, name, exchange rate, symbol, countries, flag
 * resource id and update time. The fields are package-private, so code in the same package can
 * read them directly as well as through the getters. The static version counter is shared by every
 * instance.
 */
package velvazo.helloworld;

public class Currency {
    /**
     * Public, static and not final, so any code can change it, and the change is seen everywhere.
     */
    public static int version=88;
    String code;
    String currencyName;
    /**
     * Kept as a string, so callers must parse it before doing arithmetic.
     */
    String exchangeRate;
    String symbol;
    String countries;
    int flagId;
    String updateTime;

    /**
     * Leaves the strings null and flagId at 0 until the setters fill them.
     */
    public Currency() {
    }

    public Currency(String code, String currencyName, String exchangeRate, String symbol, String countries, int flagId, String updateTime) {
        this.code = code;
        this.currencyName = currencyName;
        this.exchangeRate = exchangeRate;
        this.symbol = symbol;
        this.countries = countries;
        this.flagId = flagId;
        this.updateTime = updateTime;
    }

    /**
     * Always returns false, whatever the state of any instance.
     */
    public static boolean isReserved(){
        return false;
    }
    public String getCode() {
        return code;
    }

    public String getCountries() {
        return countries;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public int getFlagId() {
        return flagId;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
