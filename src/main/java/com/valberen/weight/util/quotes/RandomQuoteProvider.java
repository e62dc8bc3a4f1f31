/*
 * Returns one of five fixed quotes, each equally likely, using a new Random on every call.
 */
package com.valberen.weight.util.quotes;

import java.util.Random;

/**
 * Picks one quote at random from a fixed simplified-Chinese list.
 */
public class RandomQuoteProvider {
    private static final String[] QUOTES = {
            "每天进步一点点，就是最好的开始。",
            "坚持记录，改变就会看得见。",
            "健康的身体，来自每天的小习惯。",
            "今天的努力，是明天的体态。",
            "相信自己，你一定可以！"
    };

    public String randomQuote() {
        return QUOTES[new Random().nextInt(QUOTES.length)];
    }
}
