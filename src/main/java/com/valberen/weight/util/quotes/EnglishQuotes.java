/*
 * Returns one motivational English quotation picked at random from a fixed table built inside the
 * method. Each call fills a 93-slot array with literal strings, draws an index from a new
 * java.util.Random, and returns the string at that index. If the draw or lookup throws, it returns
 * an empty string instead. No state is kept between calls, so calls can come in any order and any
 * number of instances behave the same.
 */
package com.valberen.weight.util.quotes;

import java.util.Random;

/**
 * Has no fields, so one instance can be shared or a new one created for each use.
 */
public class EnglishQuotes {
    /**
     * Rebuilds the whole table on every call and returns one entry. The result is never null,
     * because every slot from 0 to 92 is assigned before the draw and the catch branch substitutes
     * an empty string.
     */
    public String randomEnglishQuote() {

        // The size 93 must equal the highest index assigned below plus one. Appending a quote at
        // index 93 without raising it throws ArrayIndexOutOfBoundsException at that assignment.
        // That assignment sits outside the try block, so the exception reaches the caller instead
        // of producing the empty-string fallback.
        String[] quotesArray = new String[93];
        // Assigned on both the success path and the catch path, which is what lets the compiler
        // accept the return below without an initializer.
        String quote;

        // Each entry is the quote text, optionally followed by a separator (space, two hyphens,
        // space) and an author name. Entries like this one have no separator and so no
        // attribution, so a caller that splits out the author must handle a missing second part.
        quotesArray[0] = "If you want to achieve greatness stop asking for permission";
        // For this entry the quote is everything before the spaced double hyphen, and the
        // attribution is everything after it.
        quotesArray[1] = "Things work out best for those who make the best of how things work out  --  John Wooden";
        quotesArray[2] = "To live a creative life, we must lose our fear of being wrong";
        quotesArray[3] = "If you are not willing to risk the usual you will have to settle for the ordinary  --  Jim Rohn";
        quotesArray[4] = "Trust because you are willing to accept the risk, not because it's safe or certain";
        quotesArray[5] = "All our dreams can come true if we have the courage to pursue them  --  Walt Disney";
        quotesArray[6] = "Good things come to people who wait, but better things come to those who go out and get them";
        quotesArray[7] = "If you do what you always did, you will get what you always got";
        quotesArray[8] = "Success is walking from failure to failure with no loss of enthusiasm  --  Winston Churchill";
        quotesArray[9] = "Just when the caterpillar thought the world was ending, he turned into a butterfly  --  Proverb";
        quotesArray[10] = "Successful entrepreneurs are givers and not takers of positive energy";
        quotesArray[11] = "Whenever you see a successful person you only see the public glories, never the private sacrifices to reach them  --  Vaibhav Shah";
        quotesArray[12] = "Opportunities don't happen, you create them  --  Chris Grosser";
        quotesArray[13] = "Try not to become a person of success, but rather try to become a person of value  --  Albert Einstein";
        quotesArray[14] = "Great minds discuss ideas; average minds discuss events; small minds discuss people  --  Eleanor Roosevelt";
        quotesArray[15] = "I have not failed I've just found 10,000 ways that won't work  --  Thomas A Edison";
        // Quote text may itself contain a bare double hyphen, as in this entry, so splitting on
        // the two hyphens alone would cut the text in two; only the spaced form marks the author.
        quotesArray[16] = "If you don't value your time, neither will others Stop giving away your time and talents--start charging for it  --  Kim Garst";
        quotesArray[17] = "A successful man is one who can lay a firm foundation with the bricks others have thrown at him  --  David Brinkley";
        quotesArray[18] = "No one can make you feel inferior without your consent  --  Eleanor Roosevelt";
        quotesArray[19] = "The whole secret of a successful life is to find out what is one's destiny to do, and then do it  --  Henry Ford";
        quotesArray[20] = "If you're going through hell keep going  --  Winston Churchill";
        quotesArray[21] = "The ones who are crazy enough to think they can change the world, are the ones who do";
        quotesArray[22] = "Don't raise your voice, improve your argument";
        quotesArray[23] = "What seems to us as bitter trials are often blessings in disguise  --  Oscar Wilde";
        quotesArray[24] = "The meaning of life is to find your gift The purpose of life is to give it away";
        quotesArray[25] = "The distance between insanity and genius is measured only by success  --  Bruce Feirstein";
        quotesArray[26] = "When you stop chasing the wrong things, you give the right things a chance to catch you  --  Lolly Daskal";
        quotesArray[27] = "I believe that the only courage anybody ever needs is the courage to follow your own dreams  --  Oprah Winfrey";
        quotesArray[28] = "No masterpiece was ever created by a lazy artist";
        quotesArray[29] = "If you can't explain it simply, you don't understand it well enough  --  Albert Einstein";
        quotesArray[30] = "Blessed are those who can give without remembering and take without forgetting";
        quotesArray[31] = "Do one thing every day that scares you";
        quotesArray[32] = "What's the point of being alive if you don't at least try to do something remarkable";
        quotesArray[33] = "Life is not about finding yourself Life is about creating yourself  --  Lolly Daskal";
        quotesArray[34] = "Nothing in the world is more common than unsuccessful people with talent";
        quotesArray[35] = "Knowledge is being aware of what you can do Wisdom is knowing when not to do it";
        quotesArray[36] = "Your problem isn't the problem Your reaction is the problem";
        quotesArray[37] = "You can do anything, but not everything";
        quotesArray[38] = "Innovation distinguishes between a leader and a follower  --  Steve Jobs";
        quotesArray[39] = "Thinking should become your capital asset, no matter whatever ups and downs you come across in your life  --  APJ Abdul Kalam";
        quotesArray[40] = "I find that the harder I work, the more luck I seem to have  --  Thomas Jefferson";
        quotesArray[41] = "The starting point of all achievement is desire  --  Napoleon Hill";
        quotesArray[42] = "Success is the sum of small efforts, repeated day-in and day-out  --  Robert Collier";
        quotesArray[43] = "If you want to achieve excellence, you can get there today As of this second, quit doing less-than-excellent work  --  Thomas J Watson";
        quotesArray[44] = "All progress takes place outside the comfort zone  --  Michael John Bobak";
        quotesArray[45] = "You may only succeed if you desire succeeding; you may only fail if you do not mind failing  --  Philippos";
        quotesArray[46] = "Courage is resistance to fear, mastery of fear--not absence of fear  --  Mark Twain";
        quotesArray[47] = "Only put off until tomorrow what you are willing to die having left undone  --  Pablo Picasso";
        quotesArray[48] = "People often say that motivation doesn't last Well, neither does bathing--that's why we recommend it daily  --  Zig Ziglar";
        quotesArray[49] = "We become what we think about most of the time, and that's the strangest secret  --  Earl Nightingale";
        quotesArray[50] = "The only place where success comes before work is in the dictionary  --  Vidal Sassoon";
        // Whitespace around the separator varies: this entry has three spaces before it and index
        // 80 has three after it, so any parsing should trim both parts.
        quotesArray[51] = "Too many of us are not living our dreams because we are living our fears   --  Les Brown";
        quotesArray[52] = "I find that when you have a real interest in life and a curious life, that sleep is not the most important thing  --  Martha Stewart";
        quotesArray[53] = "It's not what you look at that matters, it's what you see";
        quotesArray[54] = "The road to success and the road to failure are almost exactly the same  --  Colin R Davis";
        quotesArray[55] = "The function of leadership is to produce more leaders, not more followers  --  Ralph Nader";
        quotesArray[56] = "Success is liking yourself, liking what you do, and liking how you do it  --  Maya Angelou";
        quotesArray[57] = "As we look ahead into the next century, leaders will be those who empower others  --  Bill Gates";
        quotesArray[58] = "A real entrepreneur is somebody who has no safety net underneath them  --  Henry Kravis";
        quotesArray[59] = "The first step toward success is taken when you refuse to be a captive of the environment in which you first find yourself  --  Mark Caine";
        quotesArray[60] = "When I dare to be powerful, to use my strength in the service of my vision, then it becomes less and less important whether I am afraid  --  Audre Lorde";
        quotesArray[61] = "Whenever you find yourself on the side of the majority, it is time to pause and reflect  --  Mark Twain";
        quotesArray[62] = "The successful warrior is the average man, with laser-like focus  --  Bruce Lee";
        quotesArray[63] = "There is no traffic jam along the extra mile  --  Roger Staubach";
        quotesArray[64] = "Develop success from failures Discouragement and failure are two of the surest stepping stones to success  --  Dale Carnegie";
        // Quote text can contain punctuation such as a question mark in the middle of the string,
        // ahead of the separator.
        quotesArray[65] = "If you don't design your own life plan, chances are you'll fall into someone else's plan And guess what they have planned for you? Not much  --  Jim Rohn";
        quotesArray[66] = "If you genuinely want something, don't wait for it--teach yourself to be impatient  --  Gurbaksh Chahal";
        quotesArray[67] = "Don't let the fear of losing be greater than the excitement of winning  --  Robert Kiyosaki";
        quotesArray[68] = "If you want to make a permanent change, stop focusing on the size of your problems and start focusing on the size of you!  --  T Harv Eker";
        // Runs of two spaces also occur inside the text, as in this entry, and are returned as
        // stored.
        quotesArray[69] = "Two roads diverged in a wood and I  took the one less traveled by, and that made all the difference  --  Robert Frost";
        quotesArray[70] = "The number one reason people fail in life is because they listen to their friends, family, and neighbors  --  Napoleon Hill";
        quotesArray[71] = "In my experience, there is only one motivation, and that is desire No reasons or principle contain it or stand against it  --  Jane Smiley";
        quotesArray[72] = "Success does not consist in never making mistakes but in never making the same one a second time  --  George Bernard Shaw";
        quotesArray[73] = "I don't want to get to the end of my life and find that I lived just the length of it I want to have lived the width of it as well  --  Diane Ackerman";
        quotesArray[74] = "You must expect great things of yourself before you can do them  --  Michael Jordan";
        quotesArray[75] = "Motivation is what gets you started Habit is what keeps you going  --  Jim Ryun";
        quotesArray[76] = "People rarely succeed unless they have fun in what they are doing  --  Dale Carnegie";

        quotesArray[77] = "There is no chance, no destiny, no fate, that can hinder or control the firm resolve of a determined soul  --  Ella Wheeler Wilcox";
        quotesArray[78] = "Our greatest fear should not be of failure but of succeeding at things in life that don't really matter  --  Francis Chan";
        quotesArray[79] = "You've got to get up every morning with determination if you're going to go to bed with satisfaction  --  George Lorimer";
        quotesArray[80] = "A goal is not always meant to be reached; it often serves simply as something to aim at  --   Bruce Lee";
        quotesArray[81] = "Success is  knowing your purpose in life, growing to reach your maximum potential, and sowing seeds that benefit others  --  John C Maxwell";
        quotesArray[82] = "Be miserable Or motivate yourself Whatever has to be done, it's always your choice  --  Wayne Dyer";
        quotesArray[83] = "To accomplish great things, we must not only act, but also dream, not only plan, but also believe  --  Anatole France";
        quotesArray[84] = "Most of the important things in the world have been accomplished by people who have kept on trying when there seemed to be no help at all  --  Dale Carnegie";
        quotesArray[85] = "You measure the size of the accomplishment by the obstacles you had to overcome to reach your goals  --  Booker T Washington";
        quotesArray[86] = "Real difficulties can be overcome; it is only the imaginary ones that are unconquerable  --  Theodore N Vail";
        quotesArray[87] = "It is better to fail in originality than to succeed in imitation  --  Herman Melville";
        quotesArray[88] = "What would you do if you weren't afraid  --  Spencer Johnson";
        quotesArray[89] = "Little minds are tamed and subdued by misfortune; but great minds rise above it  --  Washington Irving";
        quotesArray[90] = "Failure is the condiment that gives success its flavor  --  Truman Capote";
        quotesArray[91] = "Don't let what you cannot do interfere with what you can do  --  John R Wooden";
        // Index 92 fills the last slot, so after this line the array holds no null entries and any
        // drawn index yields real text.
        quotesArray[92] = "You may have to fight a battle more than once to win it  --  Margaret Thatcher";

        // Only the generator, the draw and the lookup are guarded; any exception there is printed
        // and turned into an empty result rather than thrown.
        try {
            // A new generator is created on each call and seeded automatically, so no sequence is
            // shared or repeatable between calls.
            Random rand = new Random();
            int randomIndex;
            // The bound is taken from the array length, so the draw range follows the table when
            // quotes are added and the literal size is raised to match.
            randomIndex = rand.nextInt(quotesArray.length - 1) + 0;
            quote = quotesArray[randomIndex];

        }
        catch (Exception ex) {
            // The stack trace goes to standard error; nothing else records the failure.
            ex.printStackTrace();
            // Failure is signalled by an empty string, not null, so callers can display the result
            // directly but must test for emptiness to detect the failure.
            quote = "";
        }

        return quote;

    }
}
