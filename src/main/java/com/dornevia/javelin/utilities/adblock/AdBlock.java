/*
 * Decides whether a URL is an ad using filter-list rules read from asset files. A background
 * thread reads the lines of every file named in AppConfig.adblockListPaths. It turns each usable
 * rule into a regular expression filed under one token of the rule, or under "*" if the rule has
 * no token. It then merges saved results from the "adblockcache" preferences, and isInit() reports
 * true once all three steps finish. isAd tokenizes the URL and tries only the rules filed under
 * its tokens plus the "*" rules. It records each answer in cachedAdResult, which saveCache writes
 * back to the same preferences.
 */
package com.dornevia.javelin.utilities.adblock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Pair;

import com.dornevia.javelin.common.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AdBlock {

    /**
     * Matches lines starting with "!" or "[", which are treated as comments.
     */
    final Pattern COMMENT = Pattern.compile("^[!\\[]");
    /**
     * Matches element-hiding lines: "##" followed by any character other than "#".
     */
    final Pattern HIDDEN = Pattern.compile("^\\#\\#[^#]");
    /**
     * A token is a run of at least three word characters, "%" or "*".
     */
    final Pattern TOKEN = Pattern.compile("[\\w%*]{3,}");
    final Pattern WHITELIST = Pattern.compile("^@@");
    final Pattern DOUBLEPIPE = Pattern.compile("^\\|\\|");
    final Pattern SINGLEPIPE = Pattern.compile("^\\|(?=[^\\|])");
    final Pattern ENDPIPE = Pattern.compile("\\|$");
    final Pattern ENDCARET = Pattern.compile("\\^$");
    final Pattern QUESTIONMARK = Pattern.compile("\\?");
    final Pattern DOT = Pattern.compile("\\.");
    final Pattern BACKSLASH = Pattern.compile("\\\\");
    final Pattern FORWARDSLASH = Pattern.compile("/");
    final Pattern CARET = Pattern.compile("\\^");
    final Pattern CARETSTAR = Pattern.compile("\\^\\*");
    /**
     * Leaves a "*" that follows "^" alone, so CARETSTAR can still see "^*" after this pattern
     * runs.
     */
    final Pattern STAR = Pattern.compile("(?<!\\^)\\*");
    final Pattern ENDSTAR = Pattern.compile("\\*$");
    final Pattern DOMAIN = Pattern.compile("(^(https?://)?w?w?w?\\d?\\.?)?");
    
    final String WILDCARD_KEY = "*";
    /**
     * Tokens equal to these are dropped, so they never become bucket keys or lookup keys.
     */
    final String[] BANNED_TOKENS = {"http", "https", "com", "net", "org", "htm", "html", "php"};
    
    /**
     * Maps a URL to its ad result. isAd and loadCache fill it, and saveCache persists it.
     */
    Map<String, Boolean> cachedAdResult = new HashMap<String, Boolean>();
    ArrayList<String> rules = new ArrayList<String>();
    /**
     * Maps a token to a list of (original rule text, compiled pattern) pairs. The "*" key holds
     * rules that produced no token.
     */
    HashMap<String, List<Pair<String, Pattern>>> tokenizedRules = new HashMap<String, List<Pair<String, Pattern>>>();
    private boolean isInit;
    Context CONTEXT;

    public AdBlock(Context context) {
        CONTEXT = context;
        init();
    }

    private void init() {
        DoInBackground doInBackground = new DoInBackground(this);
        Thread t = new Thread(doInBackground);
        t.start();
        isInit = false;
    }

    /**
     * The three steps must run in this order, because initRules reads the lines that
     * readAdblockListIntoArrayList collected.
     */
    public class DoInBackground implements Runnable {
        private AdBlock adBlock;

        public DoInBackground(AdBlock adBlock) {
            this.adBlock = adBlock;
        }

        @Override
        public void run() {
            adBlock.readAdblockListIntoArrayList();
            adBlock.initRules();
            adBlock.loadCache();
            isInit = true;
        }
    }

    // run in background only
    private void readAdblockListIntoArrayList() {
        AssetManager am = CONTEXT.getAssets();
        String[] adblockListNames = AppConfig.adblockListPaths;
        InputStream is;
        try {
            for (String name : adblockListNames) {
                is = am.open(name);
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    rules.add(line);
                }
                is.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * A cache hit returns the stored answer without checking any rule. On a miss, rules beginning
     * with "@@" are skipped rather than applied as exceptions, so they never clear a URL. The
     * first matching rule logs its text and pattern and caches true. If no rule matches, false is
     * cached.
     */
    public Boolean isAd(String url) {
        // return true if is ad
        if (url.startsWith("http://a.espncdn.com"))
            return false;
        if (!cachedAdResult.containsKey(url)) {
            List<Pair<String, Pattern>> relevantRules = getRelevantRules(url);
            for (Pair<String, Pattern> rulePair : relevantRules) {
                if (isRuleWhitelist(rulePair.first))
                    continue;
                if (isRuleMatched(rulePair.second, url)) {
                    Log.d("jerky", "s: " + rulePair.first);
                    Log.d("jerky", "p: " + rulePair.second.toString());
                    cachedAdResult.put(url, true);
                    return true;
                }
            }
            cachedAdResult.put(url, false);
        } else {
            return cachedAdResult.get(url);
        }
        return false;
    }

    private List<Pair<String, Pattern>> getRelevantRules(String url) {
        List<String> tokenizedUrl = tokenize(url);
        List<Pair<String, Pattern>> relevantRules = new ArrayList<Pair<String,Pattern>>();
        // Every URL is checked against the wildcard bucket and the buckets of its tokens; a
        // repeated token adds its bucket twice.
        if (tokenizedRules.containsKey(WILDCARD_KEY)) {
            List<Pair<String, Pattern>> rulesForThisToken = tokenizedRules.get(WILDCARD_KEY);
            relevantRules.addAll(rulesForThisToken);
        }
        for (String token : tokenizedUrl) {
            if (tokenizedRules.containsKey(token)) {
                List<Pair<String, Pattern>> rulesForThisToken = tokenizedRules.get(token);
                relevantRules.addAll(rulesForThisToken);
            }
        }
        return relevantRules;
    }

    /**
     * Example: "||ads.example.com^" yields "ads", "example" and "com"; "com" is banned, so the
     * result is ["ads", "example"]. Tokens containing "*" are also dropped.
     */
    private List<String> tokenize(String rule) {
        List<String> tokens = new ArrayList<String>();
        Matcher m = TOKEN.matcher(rule);
        while (m.find()) {
            String s = m.group();
            if (s.contains("*") 
                    || Arrays.asList(BANNED_TOKENS).contains(s)
                    || s.length() < 3) continue;
            tokens.add(s);
        }
        return tokens;
    }

    private boolean isRuleWhitelist(String rule) {
        return WHITELIST.matcher(rule).find();
    }

    // check if p matches a non-empty part of url
    private boolean isRuleMatched(Pattern p, String url) {
        if (p != null) {
            Matcher m = p.matcher(url);
            while (m.find()) {
                if (m.group().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // map each rule to a pattern, and assign rules to tokens
    // called by background thread only
    private void initRules() {
        for (String rule : rules) {

            if (isRuleComment(rule))
                continue;
            if (rule.contains("$"))
                continue;

            List<String> tokens = tokenize(rule);
            if (tokens.size() == 0) {
                if (!tokenizedRules.containsKey(WILDCARD_KEY))
                    tokenizedRules.put(WILDCARD_KEY, new ArrayList<Pair<String,Pattern>>());
                List<Pair<String, Pattern>> existingList = tokenizedRules.get(WILDCARD_KEY);
                try {
                    String newRule = substituteRule(rule);
                    Pattern p = Pattern.compile(newRule);
                    existingList.add(new Pair<String, Pattern>(rule, p));
                } catch (PatternSyntaxException pse) {
                    continue;
                }
            } else {
                String lastToken = tokens.get(tokens.size() - 1);
                if (!tokenizedRules.containsKey(lastToken))
                    tokenizedRules.put(lastToken, new ArrayList<Pair<String, Pattern>>());
                List<Pair<String, Pattern>> existingList = tokenizedRules.get(lastToken);

                try {
                    String newRule = substituteRule(rule);
                    Pattern p = Pattern.compile(newRule);
                    existingList.add(new Pair<String, Pattern>(rule, p));
                } catch (PatternSyntaxException pse) {
                    continue;
                }
            }
        }
    }

    private boolean isRuleComment(String rule) {
        // Skips "!" comment lines, the "[" list header and "##" element-hiding rules whose third
        // character is not '#'.
        return COMMENT.matcher(rule).find() 
                || HIDDEN.matcher(rule).find();
    }

    // convert adblock rule syntax into a regular expression
    private String substituteRule(String rule) {
        String subRule = DOT.matcher(rule).replaceAll("\\\\.");
        subRule = QUESTIONMARK.matcher(subRule).replaceAll("\\\\?");
        subRule = STAR.matcher(subRule).replaceAll(".*");
        subRule = CARETSTAR.matcher(subRule).replaceAll("\\\\\\\\?/?:?\\.\\*");
        subRule = ENDCARET.matcher(subRule).replaceAll("\\\\\\\\?/?:?");
        subRule = ENDPIPE.matcher(subRule).replaceAll("\\$");
        subRule = SINGLEPIPE.matcher(subRule).replaceAll("^");
        subRule = DOUBLEPIPE.matcher(subRule).replaceAll("(^(https?://)?w?w?w?\\d?\\.?)?");
        return subRule;
    }

    /**
     * Writes every cached entry as a boolean into "adblockcache" and commits synchronously. Any
     * exception is printed and the write is abandoned.
     */
    public void saveCache() {
        SharedPreferences preferences = CONTEXT.getSharedPreferences(
                "adblockcache",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            for (Map.Entry<String, Boolean> entry : cachedAdResult.entrySet()) {
                editor.putBoolean(entry.getKey(), entry.getValue());
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // call at background thread
    private void loadCache() {
        SharedPreferences preferences = CONTEXT.getSharedPreferences(
                "adblockcache",
                Context.MODE_PRIVATE);
        @SuppressWarnings("unchecked")
        Map<String, Boolean> tempMap = (Map<String, Boolean>) preferences.getAll();
        if (tempMap != null) {
            for (Map.Entry<String, Boolean> entry : tempMap.entrySet()) {
                cachedAdResult.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Reports true only after the background thread has finished reading, building rules and
     * loading the cache. Before that, isAd sees few or no rules.
     */
    public boolean isInit() {
        return isInit;
    }

}
