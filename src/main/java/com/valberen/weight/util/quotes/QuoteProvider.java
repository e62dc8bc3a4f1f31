/*
 * Returns one of five fixed quotes, each equally likely, using a new Random on every call.
 */
package com.valberen.weight.util.quotes;

import java.util.Random;

/**
 * Picks one quote at random from a fixed traditional-Chinese list (shown for Taiwan).
 */
public class QuoteProvider {
    private static final String[] QUOTES = {
            "每天進步一點點，就是最好的開始。",
            "堅持記錄，改變就會看得見。",
            "慢慢來，比較快。",
            "今天的努力，是明天的體態。",
            "相信自己，你做得到！"
    };

    public String getRandomQuote() {
        return QUOTES[new Random().nextInt(QUOTES.length)];
    }
}
