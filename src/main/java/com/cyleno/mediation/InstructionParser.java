/*
 * Turns a small text script into a tree of ad provider objects. execute checks the header and
 * footer lines, then runs 'let' and 'return' lines in order. evaluate resolves each right-hand
 * side to a new object built by reflection, a previously bound variable, or a plain string.
 * Objects are created with their no-argument constructor and then configured through a public
 * init(Object...) method, so a class in the name table needs both to be creatable. Variables live
 * for one execute call and must be bound on an earlier line than where they are used.
 */
package com.cyleno.mediation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Pattern;

import com.cyleno.common.android.Logger;

/**
 * I parse instructions
 */
public class InstructionParser {
    private static final String logTag = InstructionParser.class.getSimpleName();
    static final Pattern magicPattern = Pattern.compile("^#\\/mi\\/.+#\\/end\\s*", Pattern.DOTALL);
    /**
     * Maps short script names to fully qualified class names; evaluate also accepts a full name
     * that appears as a value here, so a class absent from this table cannot be created.
     */
    private static HashMap<String, String> providerClassNames;
    /**
     * 1-based number of the line execute is processing; evaluate reads it to tag its exceptions.
     */
    private int lineNumber;
    /**
     * Bindings from 'let' lines, recreated at the start of each execute call; a later 'let' with
     * the same name replaces the earlier object.
     */
    HashMap<String, Object> variables;

    static {
        providerClassNames = new HashMap<String, String>();
        providerClassNames.put("AdmobInterstitialProvider", "com.cyleno.providers.admob.AdmobInterstitialProvider");
        providerClassNames.put("FacebookInterstitialProvider", "com.cyleno.providers.facebook.FacebookInterstitialProvider");
        providerClassNames.put("FacebookBannerProvider", "com.cyleno.providers.facebook.FacebookBannerProvider");
        providerClassNames.put("AmazonInterstitialProvider", "com.cyleno.providers.amazon.AmazonInterstitialProvider");
        providerClassNames.put("AmazonBannerProvider", "com.cyleno.providers.amazon.AmazonBannerProvider");
        providerClassNames.put("AppbrainInterstitialProvider", "com.cyleno.providers.appbrain.AppbrainInterstitialProvider");
        providerClassNames.put("IxnerenFullScreenInterstitialProvider", "com.cyleno.providers.ixneren.IxnerenFullScreenInterstitialProvider");
        providerClassNames.put("IxnerenOfferwallInterstitialProvider", "com.cyleno.providers.ixneren.IxnerenOfferwallInterstitialProvider");

        providerClassNames.put("InterstitialDisplayRateLimiter", "com.cyleno.mediation.logic.InterstitialDisplayRateLimiter");
        providerClassNames.put("InterstitialConcurrentWaterfall", "com.cyleno.mediation.logic.InterstitialConcurrentWaterfall");
        providerClassNames.put("InterstitialWaterfall", "com.cyleno.mediation.logic.InterstitialWaterfall");
        providerClassNames.put("InterstitialTrafficSplitter", "com.cyleno.mediation.logic.InterstitialTrafficSplitter");

        providerClassNames.put("MoPubInterstitialProvider", "com.cyleno.providers.mopub.MoPubInterstitialProvider");
        providerClassNames.put("InterstitialIncludeCountries", "com.cyleno.mediation.logic.InterstitialIncludeCountries");
        providerClassNames.put("MoPubBannerProvider", "com.cyleno.providers.mopub.MoPubBannerProvider");
        providerClassNames.put("BannerWaterfall", "com.cyleno.mediation.logic.BannerWaterfall");
        providerClassNames.put("AdmobBannerProvider", "com.cyleno.providers.admob.AdmobBannerProvider");
        providerClassNames.put("InterstitialMaxFill", "com.cyleno.mediation.logic.InterstitialMaxFill");

        providerClassNames.put("BannerTrafficSplitter", "com.cyleno.mediation.logic.BannerTrafficSplitter");
        providerClassNames.put("BannerDisplayRateLimiter", "com.cyleno.mediation.logic.BannerDisplayRateLimiter");
        providerClassNames.put("BannerIncludeCountries", "com.cyleno.mediation.logic.BannerIncludeCountries");
        providerClassNames.put("BannerMaxFill", "com.cyleno.mediation.logic.BannerMaxFill");

        providerClassNames.put("InterstitialDisplayPercent", "com.cyleno.mediation.logic.InterstitialDisplayPercent");
        providerClassNames.put("BannerDisplayPercent", "com.cyleno.mediation.logic.BannerDisplayPercent");

        providerClassNames.put("TestInterstitialProvider", "com.cyleno.mediation.TestInterstitialProvider");
        providerClassNames.put("TestBannerProvider", "com.cyleno.mediation.TestBannerProvider");

        providerClassNames.put("InMobiInterstitialProvider", "com.cyleno.providers.inmobi.InMobiInterstitialProvider");
    }

    final Object execute(String instructions) throws InstructionException {
        variables = new HashMap<String, Object>();
        // String.split drops trailing empty strings, so a final newline after the footer does not
        // move the footer off the last element.
        String[] lines = instructions.split("\\r?\\n");
        
        if (lines.length < 3) {
            String reason = "Bad instructions file, has only " + lines.length + " lines, it's too short, man.";
            Logger.warn(reason);
            throw new InstructionException("Not a Mediation instructions file.");
        }
        if (!lines[0].startsWith("#/mi/")) {
            String reason = "Bad instructions file, can't find magic";
            Logger.warn(reason);
            throw new InstructionException("Not a Mediation instructions file.");
        }
        // also check end of file
        if (!lines[lines.length - 1].trim().equals("#/end")) {
            String reason = "Bad instructions file, can't find magic at end of file";
            Logger.warn(reason);
            throw new InstructionException("No magic at end of file, line: " + (lines.length- 1));
        }
        // parse proper instructions like 'let' and 'return' only
        lineNumber = 0;
        // Blank lines, lines starting with // and lines starting with # (the header and footer
        // included) are skipped but still counted in lineNumber.
        for (String line : lines) {
            String trimmed = line.trim();
            lineNumber++;
            if (!trimmed.isEmpty() && !trimmed.startsWith("//") && !trimmed.startsWith("#")) {
                if (trimmed.startsWith("let")) {
                    String partialInstruction = trimmed.substring(3);
                    // Splitting on every '=' means an rvalue containing '=' gives more than two
                    // parts and is rejected.
                    String[] broken = partialInstruction.split("=");
                    if (broken.length != 2) {
                        throw new InstructionException("expected id=rval, got: " + partialInstruction, lineNumber);
                    }
                    String id = broken[0].trim();
                    String rvalue = broken[1].trim();
                    Object object = evaluate(rvalue);
                    variables.put(id, object);
                } else if (trimmed.startsWith("return")) {
                    return evaluate(trimmed.substring(6));
                } else {
                    throw new InstructionException("Unknown instruction: " + trimmed, lineNumber);
                }
            }
        }
        // Reached after the last line when no 'return' line exists.
        throw new InstructionException("No 'return' instruction found.", lineNumber);
    }

    private Object evaluate(String expression) throws InstructionException {
        Object ret;
        String trimmedRvalue = expression.trim();
        // expecting "new" + ' ' + classname + "(" + params + ")"
        if (trimmedRvalue.startsWith("new")) {
            String partialInstruction = trimmedRvalue.substring(3).trim();
            // Splitting on every '(' allows one constructor per expression: new A(new B(x)) gives
            // three parts and fails, so nested objects must be bound with 'let' first and passed
            // as $name.
            String[] broken = partialInstruction.split("\\(");
            if (broken.length != 2) {
                throw new InstructionException("Expected '('", lineNumber);
            }

            String className = broken[0];
            String cleanClassName;
            if (providerClassNames.containsKey(className)) {
                cleanClassName = providerClassNames.get(className);
            } else if (providerClassNames.containsValue(className)) {
                cleanClassName = className;
            } else {
                throw new InstructionException("Unknown class: " + className, lineNumber);
            }
            // All ')' characters are removed, then parameters are split on ','. An empty list as
            // in new X() still yields one parameter, the empty string.
            String paramsString = broken[1].replaceAll("\\)", "");
            String[] paramsArray = paramsString.split(",");
            Object[] initParams = new Object[paramsArray.length];
            for (int i = 0; i < initParams.length; i++) {
                // Each parameter is evaluated recursively, so it becomes a variable's object or a
                // trimmed string; numbers stay strings and the target's init parses them.
                initParams[i] = evaluate(paramsArray[i]);
            }

            try {
                Logger.debug("instantiating class: " + cleanClassName);
                Class<?> aClass = Class.forName(cleanClassName);
                ret = aClass.newInstance();
                Logger.debug("calling init(" + paramsString + ")");
                // init is looked up with a single Object[] parameter, which a varargs
                // init(Object...) matches; wrapping initParams in another array passes it as that
                // one argument instead of spreading it.
                Method init = aClass.getMethod("init", Object[].class);
                init.invoke(ret, new Object[]{initParams});
            } catch (Throwable t) {
                Logger.logException("error: ", t);
                throw new InstructionException("Could not load class: " + cleanClassName + " reason: " + t.getMessage(), t, lineNumber);
            }
        } else if (trimmedRvalue.startsWith("$")) {
            String name = trimmedRvalue.substring(1);
            ret = variables.get(name);
            // A null lookup means the name was not bound on an earlier line.
            if (ret == null) {
                throw new InstructionException("Variable " + name + " used, but not defined.", lineNumber);
            }
        } else {
            // Anything else is a literal string, such as a country code or a number for init to
            // parse.
            ret = trimmedRvalue.trim();
        }
        return ret;
    }
}
