package velvazo.helloworld;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.math3.fraction.BigFraction;

/**
 * Shared helpers: the calculator engine, number formatting, network and device helpers.
 * No anonymous class may live here: Common$1 is the licence answer's callback (Common$1.java).
 */
public class Common {

    private static final Pattern DECIMAL = Pattern.compile("(-?)(\\d*)(?:\\.(\\d*)(?:\\((\\d+)\\))?)?");

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String md(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's ANDROID_ID, "" when there is none. */
    public static String getUuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Hidden strings stay hidden: the text comes back unchanged. */
    public static String newDecode2(String text) {
        return text;
    }

    /** True when an active network exists and is available. */
    public static boolean isGoodNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static String getAppPath(Context context) {
        return context.getFilesDir().getPath();
    }

    /** Downloads the zip at url into dir, unpacks its first file there and returns that file. */
    public static File downloadUzipAndReadFile(String url, String dir) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            ZipInputStream zip = new ZipInputStream(response.body().byteStream());
            try {
                ZipEntry entry = zip.getNextEntry();
                while (entry != null && entry.isDirectory()) {
                    entry = zip.getNextEntry();
                }
                if (entry == null) {
                    throw new IOException("no file in the zip from " + url);
                }
                File file = new File(dir, new File(entry.getName()).getName());
                copy(zip, file);
                return file;
            } finally {
                zip.close();
            }
        } finally {
            response.close();
        }
    }

    /** Writes everything the stream still holds into the file. */
    static void copy(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
        }
    }

    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static BigDecimal round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /** Drops the ',' group separators: "1,234.5" gives "1234.5". */
    public static String removePerThousandSign(String text) {
        return text.replace(",", "");
    }

    /** Plain notation, at most 10 decimals, no trailing zeros: 5.0 gives "5", 0.1+0.2 gives "0.3". */
    public static String doubleToString(double value) {
        return round(value, 10).stripTrailingZeros().toPlainString();
    }

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The nearest whole number: 9.9 * 100 gives 990. */
    public static int doubleToInt(double value) {
        return (int) Math.round(value);
    }

    /** This device's IPv4 address, "127.0.0.1" when it has none. */
    public static String getUserIp(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /** POSTs the body and returns the answer's text. */
    public static String sendHttpPost(String url, String body) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), body)).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Asks the licence server again about a WeChat payment: posts the trade number and the device
     * id; the answer goes to Common$1, which stores the licence only when it matches.
     */
    public static void checkAuthorizationByOutTradeNo(Context context, String ourTradeNo) {
        FormBody body = new FormBody.Builder()
                .add("our_trade_no", String.valueOf(ourTradeNo))
                .add("equipment_id", getUuid(context))
                .build();
        Request request = new Request.Builder()
                .url("http://vendor.example/check_authorization_by_our_trade_no.php").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Common$1(ourTradeNo, context));
    }

    /**
     * Splits an equation into tokens: numbers, operators, function names (letters before "("),
     * known names (π, pi, e, user constant codes) and single letters; "*" goes between touching
     * operands: "2x" gives 2 * x, "2(1+1)" gives 2 * ( 1 + 1 ).
     */
    public static List<String> divEquation(String equation) {
        return divEquation(equation, knownNames());
    }

    private static List<String> divEquation(String equation, Map<String, Double> names) {
        String s = equation.replace(" ", "");
        List<String> tokens = new ArrayList<String>();
        List<Boolean> operands = new ArrayList<Boolean>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int j = i + 1;
            if (Character.isDigit(c) || c == '.') {
                while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
                    j++;
                }
                addToken(tokens, operands, s.substring(i, j), true);
            } else if (Character.isLetter(c)) {
                while (j < s.length() && Character.isLetter(s.charAt(j))) {
                    j++;
                }
                String run = s.substring(i, j);
                if (j < s.length() && s.charAt(j) == '(') {
                    addToken(tokens, operands, run, false);
                } else if (names.containsKey(run)) {
                    addToken(tokens, operands, run, true);
                } else {
                    for (char letter : run.toCharArray()) {
                        addToken(tokens, operands, String.valueOf(letter), true);
                    }
                }
            } else {
                addToken(tokens, operands, String.valueOf(c), false);
            }
            i = j;
        }
        return tokens;
    }

    /** The names an expression may use: π, pi, e and the user constants' codes, with their values. */
    private static Map<String, Double> knownNames() {
        Map<String, Double> names = new HashMap<String, Double>();
        names.put("π", Math.PI);
        names.put("pi", Math.PI);
        names.put("e", Math.E);
        for (MyConstant constant : DbOperate.getConstants()) {
            names.put(constant.code, constant.value);
        }
        return names;
    }

    private static void addToken(List<String> tokens, List<Boolean> operands, String token, boolean operand) {
        int last = tokens.size() - 1;
        boolean startsOperand = operand || token.equals("(") || token.equals("√") || Character.isLetter(token.charAt(0));
        if (last >= 0 && startsOperand && (operands.get(last) || tokens.get(last).equals(")"))) {
            tokens.add("*");
            operands.add(false);
        }
        tokens.add(token);
        operands.add(operand);
    }

    /**
     * Evaluates the tokens after the first "=" (all of them without one). With withLeftSide and an
     * "=", the answer is the left side, "=" and the value. Malformed input, unknown names, wrong
     * argument counts, division by zero and results that are not finite throw.
     */
    public static String calcEquation(Context context, List<String> tokens, boolean withLeftSide) {
        int equal = tokens.indexOf("=");
        Map<String, Double> names = knownNames();
        Parser parser = new Parser(tokens.subList(equal + 1, tokens.size()), names, names, DbOperate.getFunctions(), 0);
        String value = doubleToString(parser.evaluate());
        if (withLeftSide && equal >= 0) {
            StringBuilder left = new StringBuilder();
            for (String token : tokens.subList(0, equal)) {
                left.append(token);
            }
            return left + "=" + value;
        }
        return value;
    }

    /** Recursive descent over tokens: + − (lowest), × ÷, unary minus, ^ (right to left), calls. */
    private static class Parser {
        private final List<String> tokens;
        private final Map<String, Double> names;
        /** π, pi, e and the user constants, read once per evaluation; function bodies are split with them. */
        private final Map<String, Double> constants;
        private final List<DefinedFunction> functions;
        private final int depth;
        private int pos;

        Parser(List<String> tokens, Map<String, Double> names, Map<String, Double> constants,
               List<DefinedFunction> functions, int depth) {
            if (depth > 50) {
                throw new ArithmeticException("functions call each other too deeply");
            }
            this.tokens = tokens;
            this.names = names;
            this.constants = constants;
            this.functions = functions;
            this.depth = depth;
        }

        double evaluate() {
            double value = expression();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("unexpected " + tokens.get(pos));
            }
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                throw new ArithmeticException("the result is not a number");
            }
            return value;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : "";
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("the expression ends too early");
            }
            return tokens.get(pos++);
        }

        private void expect(String token) {
            if (!next().equals(token)) {
                throw new IllegalArgumentException(token + " expected");
            }
        }

        private double expression() {
            double value = term();
            while (peek().equals("+") || peek().equals("-") || peek().equals("−")) {
                value = next().equals("+") ? value + term() : value - term();
            }
            return value;
        }

        private double term() {
            double value = unary();
            while (peek().equals("*") || peek().equals("×") || peek().equals("/") || peek().equals("÷")) {
                String operator = next();
                double right = unary();
                if (operator.equals("*") || operator.equals("×")) {
                    value *= right;
                } else if (right == 0) {
                    throw new ArithmeticException("division by zero");
                } else {
                    value /= right;
                }
            }
            return value;
        }

        private double unary() {
            if (peek().equals("-") || peek().equals("−")) {
                next();
                return -unary();
            }
            if (peek().equals("+")) {
                next();
                return unary();
            }
            return power();
        }

        private double power() {
            double base = primary();
            if (peek().equals("^")) {
                next();
                return Math.pow(base, unary());
            }
            return base;
        }

        private double primary() {
            String token = next();
            if (token.equals("(")) {
                double value = expression();
                expect(")");
                return value;
            }
            if (token.equals("√")) {
                return Math.sqrt(power());
            }
            if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '.' || token.matches("[-+][\\d.]+")) {
                return Double.parseDouble(token);
            }
            if (peek().equals("(")) {
                return call(token, arguments());
            }
            Double value = names.get(token);
            if (value == null) {
                throw new IllegalArgumentException("unknown name " + token);
            }
            return value;
        }

        private List<Double> arguments() {
            expect("(");
            List<Double> arguments = new ArrayList<Double>();
            arguments.add(expression());
            while (peek().equals(",")) {
                next();
                arguments.add(expression());
            }
            expect(")");
            return arguments;
        }

        private double call(String name, List<Double> arguments) {
            if (arguments.size() == 1) {
                double x = arguments.get(0);
                if (name.equals("sin")) return Math.sin(x);
                if (name.equals("cos")) return Math.cos(x);
                if (name.equals("tan")) return Math.tan(x);
                if (name.equals("ln")) return Math.log(x);
                if (name.equals("log")) return Math.log10(x);
                if (name.equals("sqrt")) return Math.sqrt(x);
            }
            for (DefinedFunction function : functions) {
                String[] parts = function.getFunctionName().replace(" ", "").split("[(),]");
                if (!parts[0].equals(name)) {
                    continue;
                }
                if (parts.length - 1 != arguments.size()) {
                    throw new IllegalArgumentException(name + " takes " + (parts.length - 1) + " arguments");
                }
                Map<String, Double> local = new HashMap<String, Double>(names);
                for (int i = 1; i < parts.length; i++) {
                    local.put(parts[i], arguments.get(i - 1));
                }
                return new Parser(divEquation(function.getExpression(), constants), local, constants, functions, depth + 1).evaluate();
            }
            throw new IllegalArgumentException("unknown function " + name);
        }
    }

    /**
     * "2.75" gives 11/4; a repeating part in brackets: "0.(3)" gives 1/3, "1.2(34)" gives 611/495;
     * anything that is not such a decimal gives null.
     */
    public static BigFraction decimalToFraction(String decimal) {
        Matcher m = DECIMAL.matcher(decimal);
        if (!m.matches()) {
            return null;
        }
        String whole = m.group(2);
        String fraction = m.group(3) == null ? "" : m.group(3);
        String repeating = m.group(4) == null ? "" : m.group(4);
        if ((whole + fraction + repeating).isEmpty()) {
            return null;
        }
        BigInteger scale = BigInteger.TEN.pow(fraction.length());
        BigFraction value = new BigFraction(new BigInteger(whole.isEmpty() ? "0" : whole))
                .add(new BigFraction(new BigInteger(fraction.isEmpty() ? "0" : fraction), scale));
        if (!repeating.isEmpty()) {
            BigInteger nines = BigInteger.TEN.pow(repeating.length()).subtract(BigInteger.ONE);
            value = value.add(new BigFraction(new BigInteger(repeating), scale.multiply(nines)));
        }
        return m.group(1).isEmpty() ? value : value.negate();
    }

    /**
     * The exact value of (denominator × integer + numerator) / denominator, an empty integer
     * counting as 0, with its repeating part in brackets: ("", "1", "3") gives "0.(3)".
     */
    public static String fractionToDecimal(String integer, String numerator, String denominator) {
        BigFraction whole = toFraction(integer.isEmpty() ? "0" : integer);
        BigFraction den = toFraction(denominator);
        if (den.getNumerator().signum() == 0) {
            throw new ArithmeticException("zero denominator");
        }
        BigFraction value = whole.add(toFraction(numerator).divide(den));
        StringBuilder sb = new StringBuilder(value.getNumerator().signum() < 0 ? "-" : "");
        BigInteger num = value.getNumerator().abs();
        BigInteger div = value.getDenominator();
        BigInteger[] qr = num.divideAndRemainder(div);
        sb.append(qr[0]);
        if (qr[1].signum() == 0) {
            return sb.toString();
        }
        sb.append('.');
        Map<BigInteger, Integer> seen = new HashMap<BigInteger, Integer>();
        BigInteger remainder = qr[1];
        while (remainder.signum() != 0 && !seen.containsKey(remainder)) {
            seen.put(remainder, sb.length());
            qr = remainder.multiply(BigInteger.TEN).divideAndRemainder(div);
            sb.append(qr[0]);
            remainder = qr[1];
        }
        if (remainder.signum() != 0) {
            sb.insert((int) seen.get(remainder), '(').append(')');
        }
        return sb.toString();
    }

    private static BigFraction toFraction(String number) {
        BigDecimal decimal = new BigDecimal(number);
        return decimal.scale() > 0
                ? new BigFraction(decimal.unscaledValue(), BigInteger.TEN.pow(decimal.scale()))
                : new BigFraction(decimal.toBigInteger());
    }
}
