/*
 * Decides whether a URL should be blocked, using Adblock-style filter lists read from app assets.
 * The constructor starts a background FilterLoadTask, which fills rules with raw lines through
 * loadRules. indexRules then compiles each usable line to a regex and files it under one token key
 * in rulesByToken. shouldBlock tokenizes the URL, gathers the wildcard bucket plus each bucket
 * matching a URL token, and caches its verdict per URL in resultCache.
 */
package com.dornevia.javelin.settings.adblock;

import android.content.Context;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AdFilter {

    final Pattern commentPattern                    = Pattern.compile("^[!\\[]");
    final Pattern elementHidePattern                = Pattern.compile("^\\#\\#[^#]");
    /**
     * Both rules and URLs are tokenized with this pattern, so a rule's key can only be found among
     * a URL's tokens.
     */
    final Pattern tokenPattern                      = Pattern.compile("[\\w%*]{3,}");
    final Pattern whitelistPattern                  = Pattern.compile("^@@");
    final Pattern domainAnchorPattern               = Pattern.compile("^\\|\\|");
    final Pattern startAnchorPattern                = Pattern.compile("^\\|(?=[^\\|])");
    final Pattern endPipePattern                    = Pattern.compile("\\|$");
    final Pattern separatorEndPattern               = Pattern.compile("\\^$");
    final Pattern questionPattern                   = Pattern.compile("\\?");
    final Pattern dotPattern                        = Pattern.compile("\\.");
    final Pattern backslashPattern                  = Pattern.compile("\\\\");
    final Pattern slashPattern                      = Pattern.compile("/");
    final Pattern caretPattern                      = Pattern.compile("\\^");
    final Pattern caretStarPattern                  = Pattern.compile("\\^\\*");
    final Pattern starPattern                       = Pattern.compile("(?<!\\^)\\*");
    final Pattern starEndPattern                    = Pattern.compile("\\*$");
    final String wildcard                           = "*";
    /**
     * Text put in place of a leading || so that a scheme and a www-like prefix may come before the
     * domain.
     */
    final Pattern wwwPrefixPattern                  = Pattern.compile("(^(https?://)?w?w?w?\\d?\\.?)?");


    /**
     * These are too common to narrow the candidate set, so they are dropped from rule keys and URL
     * tokens alike.
     */
    final String[] ignoredTokens = new String[] {
            "http",
            "https",
            "com",
            "net",
            "org",
            "htm",
            "html",
            "php"
    };

    Context context;
    ArrayList rules;
    /**
     * Each value is a list of pairs holding the original rule text and its compiled regex.
     */
    HashMap rulesByToken; //Token <--> rule
    Map resultCache;
    /**
     * Set by FilterLoadTask after indexing finishes.
     */
    boolean loaded;

    public AdFilter(Context context) {
        resultCache = new HashMap();
        rules = new ArrayList();
        rulesByToken = new HashMap();
        this.context = context;
        startLoading();
    }

    private void startLoading() {
        this.loaded = false;
        Thread thread = new Thread(new FilterLoadTask(this));
        thread.start();

    }

    /**
     * Reads every line of each listed asset into rules. An IOException silently skips any
     * remaining files.
     */
    final void loadRules() {
        AssetManager assetManager = context.getAssets();
        String[] paths = AppConfig.adblockListPaths;
        try {
            for (int i = 0; i < paths.length; i++) {
                InputStream is = assetManager.open(paths[i]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while((line = reader.readLine()) != null) {
                    rules.add(line);
                }
                is.close();
            }
        } catch (IOException e) {}
    }

    public Boolean shouldBlock(String src) {
        // Workaround - never block a.espncdn.com
        if (src.startsWith("http://a.espncdn.com")) {
            return false;
        }
        // A cached verdict skips tokenizing and regex matching altogether.
        if (resultCache.containsKey(src)) {
            return (Boolean) resultCache.get(src);
        }
        for (Pair rule : candidateRules(src)) {
            String s = (String) rule.first;
            Pattern p = (Pattern) rule.second;
            // Rules starting with @@ are passed over instead of exempting the URL. The first other
            // rule with a non-empty match decides.
            if (!isWhitelisted(s) && matchesPattern(p, src)) {
                Log.d("jerky", "s: " + s);
                Log.d("jerky", "p: " + p.toString());
                resultCache.put(src, true);
                return true;
            }
        }
        resultCache.put(src, false);
        return false;
    }

    private List<Pair> candidateRules(String src) {
        List tokens = extractTokens(src);
        List matchingRules = new ArrayList();
        if (rulesByToken.containsKey(wildcard))
            matchingRules.addAll((List) rulesByToken.get(wildcard));
        Iterator iter = tokens.iterator();
        while (iter.hasNext()) {
            String t = (String) iter.next();
            if (rulesByToken.containsKey(t))
                matchingRules.addAll((List) rulesByToken.get(t));
        }
        return matchingRules;
    }

    private List extractTokens(String s) {
        List tokens = new ArrayList();
        Matcher m = tokenPattern.matcher(s);
        while (m.find()) {
            s = m.group();
            // Tokens containing * are left out.
            if (!s.contains(wildcard)
                    && !Arrays.asList(ignoredTokens).contains(s)
                    && s.length() >= 3) {
                tokens.add(s);
            }
        }
        return tokens;
    }
    private boolean isWhitelisted(String s) {
        Matcher m = whitelistPattern.matcher(s);
        return m.find();
    }
    private boolean matchesPattern(Pattern p, String s) {
        if (p != null) {
            Matcher m = p.matcher(s);
            // Empty matches are stepped past, since translated rules such as the optional prefix
            // group can match the empty string.
            while(m.find()) {
                if (m.group().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    final void indexRules() {
        for (String r : (ArrayList<String>)rules) {
            if (isCommentRule(r)) {
                continue;
            }
            // Rules carrying $ options are skipped entirely.
            if (r.contains("$")) {
                continue;
            }
            List tokens = extractTokens(r);
            // A rule with no usable token goes in the wildcard bucket, which is scanned for every
            // URL.
            if (tokens.size() == 0) {
                String key = wildcard;
                if (!rulesByToken.containsKey(key)) {
                    rulesByToken.put(key, new ArrayList());
                }
                List bucket = (List) rulesByToken.get(key);
                // A line whose translation is not a valid regex is dropped silently.
                try {
                    Pattern pattern = Pattern.compile(toRegex(r));
                    bucket.add(new Pair(r, pattern));
                } catch (PatternSyntaxException ex) {
                }
            } else {
                // index rule by last token in rule
                String key = (String) tokens.get(tokens.size() - 1);
                // Example: ||ads.example.com^ gives the tokens ads and example (com is ignored),
                // so the rule is filed under example.
                if (!rulesByToken.containsKey(key)) {
                    rulesByToken.put(key, new ArrayList());
                }
                List bucket = (List) rulesByToken.get(key);
                try {
                    Pattern pattern = Pattern.compile(toRegex(r));
                    bucket.add(new Pair(r, pattern));
                } catch (PatternSyntaxException ex) {
                }
            }
        }
    }

    /**
     * Lines starting with ! or [ and element-hiding rules starting with ## never match URLs.
     */
    private boolean isCommentRule(String r) {
        Matcher m = commentPattern.matcher(r);
        if (m.find()) { return true; }
        m = elementHidePattern.matcher(r);
        if (m.find()) { return true; }
        return false;
    }

    /**
     * Dots and question marks are escaped before stars become .*, so the dot that is inserted
     * stays unescaped. starPattern skips a star after ^, which leaves ^* for caretStarPattern. A
     * final ^ becomes an optional backslash, slash and colon. A trailing | becomes $, and a single
     * leading | becomes ^.
     */
    private String toRegex(String s) {
        Matcher m = dotPattern.matcher(s);
        s = m.replaceAll("\\\\.");
        m = questionPattern.matcher(s);
        s = m.replaceAll("\\\\?");
        m = starPattern.matcher(s);
        s = m.replaceAll(".*");
        m = caretStarPattern.matcher(s);
        s = m.replaceAll("\\\\\\\\?/?:?\\.\\*");
        m = separatorEndPattern.matcher(s);
        s = m.replaceAll("\\\\\\\\?/?:?");
        m = endPipePattern.matcher(s);
        s = m.replaceAll("\\$");
        m = startAnchorPattern.matcher(s);
        s = m.replaceAll("^");
        m = domainAnchorPattern.matcher(s);
        s = m.replaceAll(wwwPrefixPattern.pattern());
        return s;
    }

    /**
     * Until this returns true, rulesByToken may be empty or only partly filled.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
