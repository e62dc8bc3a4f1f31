/*
 * Returns one French quotation chosen at random from a fixed table, built the same way as the
 * English list but with a different size and attribution style. Each call fills a 46-slot array,
 * draws an index from a new java.util.Random bounded by the array length, and returns that entry.
 * If the draw or lookup throws, it falls back to an empty string. It keeps no state between calls.
 */
package com.valberen.weight.util.quotes;

import java.util.Random;

/**
 * Has no fields; instances carry nothing and can be created per request or shared.
 */
public class FrenchQuotes {
    public String randomFrenchQuote() {

        // 46 must be one more than the highest index assigned below. A new entry at index 46 would
        // fail with ArrayIndexOutOfBoundsException outside the try block, so the exception would
        // reach the caller.
        String[] quotesArray = new String[46];
        String quote;

        // Non-ASCII characters, both accented letters and the typographic apostrophe, are written
        // as Unicode escapes, which javac translates before parsing, so the file compiles the same
        // under any source encoding. The attribution follows a single spaced hyphen, unlike the
        // spaced double hyphen of the English list.
        quotesArray[0]="Si la mati\u00E8re grise \u00E9tait rose, personne n'aurait plus d'id\u00E9es noires. - Pierre Dac";
        quotesArray[1]="Il n\u2019est pas de douleurs que le sommeil ne sache vaincre. - Honor\u00E9 de Balzac";
        quotesArray[2]="La libert\u00E9 c\u2019est de savoir danser avec ses chaines. - Friedrich Nietzsche";
        // Hyphenated words like the one in this entry contain a bare hyphen, so only the spaced
        // hyphen should be treated as the author separator; the text also holds a spaced colon.
        quotesArray[3]="Il y a deux sortes de connaissance : conna\u00EEtre le sujet soi-m\u00EAme ou savoir o\u00F9 nous pourrons trouver l'information. - Samuel Johnson";
        quotesArray[4]="Lorsque vous faites un choix dans la vie, n'oubliez pas de vivre. - Samuel Johnson";
        // Quote text can span several sentences, each with its own full stop, and here the text
        // ends with a full stop just before the separator.
        quotesArray[5]="Personne n'a jamais tout \u00E0 fait tort. M\u00EAme une horloge arr\u00EAt\u00E9e donne l'heure juste deux fois par jour. - Proverbe Chinois";
        quotesArray[6]="Les premi\u00E8res places ne sont pas int\u00E9ressantes, celles qui m'int\u00E9ressent, ce sont les places \u00E0 part. - Jean Cocteau";
        quotesArray[7]="Neuf personnes sur dix aiment le chocolat, le dixi\u00E8me ment. - John Q. Tullius";
        quotesArray[8]="De tous les Arts, l\u2019Art culinaire est celui qui nourrit le mieux son homme. - Pierre Dac";
        quotesArray[9]="Il n\u2019y a pas de bonne cuisine si au d\u00E9part elle n\u2019est pas faite par amiti\u00E9 pour celui ou celle \u00E0 qui elle est destin\u00E9e. - Paul Bocuse";
        quotesArray[10]="La peur de perdre ce que l\u2019on a nous emp\u00EAche d\u2019atteindre ce que l\u2019on est. - Saint Augustin";
        quotesArray[11]="Les chanceux sont ceux qui arrivent \u00E0 tout; les malchanceux, ceux \u00E0 qui tout arrive. - Eug\u00E8ne Labiche";
        quotesArray[12]="Lorsque vous accomplissez vos r\u00EAves, ce qui compte, ce n'est pas tant ce que vous obtenez que la personne que vous devenez en les accomplissant. - Henry David Thoreau";
        quotesArray[13]="N'insulte pas le crocodile avant d'avoir travers\u00E9 la rivi\u00E8re. - Margaret Mead";
        quotesArray[14]="La terre nous en apprend plus sur nous que tous les livres. Parce qu'elle nous r\u00E9siste. L'homme se d\u00E9couvre quand il se mesure avec l'obstacle. - Antoine de Saint-Exup\u00E9ry";
        quotesArray[15]="Une presse n'est pas vraie parce qu'elle est r\u00E9volutionnaire. Elle n'est r\u00E9volutionnaire que parce qu'elle est vraie. - Albert Camus";
        quotesArray[16]="Le mal que fait un homme vit apr\u00E8s lui ; souvent ses bonnes actions vont dans la terre avec ses os. - William Shakespeare";
        quotesArray[17]="Il n'y a pas d'absence s'il persiste au moins le souvenir de l'absence. - Anne Michaels";
        quotesArray[18]="Il faut allier le pessimisme de l'intelligence \u00E0 l'optimisme de la volont\u00E9. - Antonio Gramsci";
        quotesArray[19]="La croissance de l'homme ne s'effectue pas de bas en haut, mais de l'int\u00E9rieur vers l'ext\u00E9rieur. - Franz Kafka";
        quotesArray[20]="Planifiez votre futur, car c'est l\u00E0 que vous passerez le reste de votre vie. - Mark Twain";
        quotesArray[21]="La r\u00E9putation se r\u00E9duit toujours \u00E0 la somme des malentendus accumul\u00E9s sur son compte. - Michel Onfray";
        quotesArray[22]="La plus haute forme de l\u2019esp\u00E9rance, c\u2019est le d\u00E9sespoir surmont\u00E9. - Georges Bernanos";
        quotesArray[23]="Le bateau est en s\u00E9curit\u00E9 dans le port. Mais ce n'est pas pour cela que les bateaux ont \u00E9t\u00E9 construits. - Paulo Coelho";
        quotesArray[24]="L'exemple n'est pas le meilleur moyen de convaincre, c'est le seul. - Mohandas Karamchand Gandhi";
        quotesArray[25]="Les menteurs ne se vantent jamais plus que quand il n\u2019y a personne pour les confondre. - Esope";
        quotesArray[26]="Les menteurs ne gagnent qu\u2019une chose, c\u2019est de n\u2019\u00EAtre pas crus, m\u00EAme lorsqu\u2019ils disent la v\u00E9rit\u00E9. - Esope";
        quotesArray[27]="Certains hommes, ne pouvant mener \u00E0 bien leurs affaires, \u00E0 cause de leur incapacit\u00E9, en accusent les circonstances. - Esope";
        quotesArray[28]="Les optimistes et les pessimistes ont un grand d\u00E9faut qui leur est commun : ils ont peur de la v\u00E9rit\u00E9. - Tristan Bernard";
        quotesArray[29]="Les opprim\u00E9s en r\u00E9volte n'ont jamais r\u00E9ussi \u00E0 fonder une soci\u00E9t\u00E9 non oppressive. - Simone Weil";
        quotesArray[30]="L'opposition, c'est la vie. - Honor\u00E9 de Balzac";
        quotesArray[31]="L\u2019opinion publique n\u2019existe que l\u00E0 o\u00F9 il n\u2019y a pas d\u2019id\u00E9es. - Oscar Wilde";
        quotesArray[32]="On appelle voiture d'occasion une voiture dont toutes les pi\u00E8ces font du bruit sauf le klaxon. - Pierre Dac";
        // Spaced punctuation, such as the exclamation mark here, belongs to the text and comes
        // before the separator.
        quotesArray[33]="La vente commence quand le client dit non ! - Elmer G. Leterman";
        quotesArray[34]="Le naturel aussi est une pose. - Oscar Wilde";
        quotesArray[35]="Les journalistes sont comme les enfants. Ils posent de grandes questions et se contentent de toutes petites r\u00E9ponses. - Philippe Bouvard";
        quotesArray[36]="La r\u00E9volution ne supprime pas les privil\u00E8ges, elle se borne \u00E0 changer les privil\u00E9gi\u00E9s. - Philippe Bouvard";
        quotesArray[37]="J'ai cette conviction profonde : les morts vivent tant qu'il y a des vivants pour penser \u00E0 eux. - \u00C9mile Henriot";
        quotesArray[38]="Nul bonheur, nulle s\u00E9r\u00E9nit\u00E9, nulle esp\u00E9rance, nulle fiert\u00E9, nulle jouissance de l'instant pr\u00E9sent ne pourrait exister sans la facult\u00E9 d'oubli. - Friedrich Nietzsche";
        quotesArray[39]="Ce qui d\u00E9pend de toi, c'est d'accepter ou non ce qui ne d\u00E9pend pas de toi. - Marc-Aur\u00E8le";
        quotesArray[40]="Le monde a commenc\u00E9 sans l'homme et s'ach\u00E8vera sans lui. - Claude L\u00E9vi-Strauss";
        quotesArray[41]="Celui qui a \u00E9t\u00E9 ne peut plus d\u00E9sormais ne pas avoir \u00E9t\u00E9 ; d\u00E9sormais ce fait myst\u00E9rieux et profond\u00E9ment obscur d\u2019avoir v\u00E9cu est son viatique pour l'\u00E9ternit\u00E9. - Vladimir Jank\u00E9l\u00E9vitch";
        quotesArray[42]="L\u2019ironie tend la perche \u00E0 celui qu\u2019elle \u00E9gare. - Vladimir Jank\u00E9l\u00E9vitch";
        quotesArray[43]="Philosopher, c'est apprendre \u00E0 mourir. - Platon";
        quotesArray[44]="Les convictions sont des ennemis de la v\u00E9rit\u00E9 plus dangereux que les mensonges. - Friedrich Nietzsche";
        // Index 45 fills the last slot, so no entry is null when the draw runs.
        quotesArray[45]="On ne se baigne jamais deux fois dans le m\u00EAme fleuve. - H\u00E9raclite d'\u00C9ph\u00E8se";

        // Only the generator, the draw and the lookup are guarded; the table assignments above are
        // not.
        try {
            Random rand = new Random();
            int randomIndex;
            // The bound is taken from the array length, so the draw range follows the table
            // whenever its size is changed.
            randomIndex = rand.nextInt(quotesArray.length - 1) + 0;
            quote = quotesArray[randomIndex];

        }
        catch (Exception ex) {
            ex.printStackTrace();
            // An empty string marks failure, so callers receive non-null text either way.
            quote = "";
        }

        return quote;

    }
}
