/*
 * Picks one German-language motivational quotation at random from a fixed list and returns it as a
 * string. Each call builds the list as a local array, creates its own random number generator,
 * draws an index within the array bounds and returns the element at that index. No fields are
 * involved, so calls share no state, need no particular order and can run on several threads
 * without touching each other's data. Any exception on that path is printed and turned into an
 * empty string, so a caller always receives a non-null value.
 */
package com.valberen.weight.util.quotes;

import java.util.Random;

/**
 * The class declares no fields and no constructor, so every instance behaves the same and any
 * instance can serve any caller; creating a new one per use or keeping one around gives identical
 * results.
 */
public class RandomQuote {

    /**
     * Returns one entry of the local array, chosen with equal probability. In normal operation the
     * result is a non-empty literal made of the quotation text, a space, an en dash, a space and
     * an attribution. Some texts also contain an en dash of their own, for example the entry
     * beginning "Es ist nicht genug zu wissen – man muss auch anwenden", so code that separates
     * text from attribution must split at the last " – " and not the first. The only way to get an
     * empty string back is the exception path below, so callers that must tell a failure from a
     * quotation can test for emptiness.
     */
    public String getRandomQuote() {
        // The variable is declared outside the try block, but it is assigned and read only inside
        // it; the catch branch returns its own value and never reads it.
        String quote;
        // The try block covers building the array, creating the generator and indexing. With the
        // shown non-empty list, the draw below always yields a valid index. If every entry were
        // removed, quotes.length would be 0 and nextInt(0) would throw IllegalArgumentException;
        // that exception would land in this catch block and produce an empty string instead of
        // reaching the caller.
        try {
            // The array literal is created again on every call and is discarded when the method
            // returns, so editing the list needs no other change: the bound used for the draw is
            // read from quotes.length. Every slot has the same chance of being picked. With N
            // entries each has probability 1/N, so an entry that appears twice is chosen with
            // probability 2/N. The order of the entries has no effect on how often each appears.
            // Each literal must stay on the list as a separate element, since a missing comma
            // between two strings would join them into one entry and lower the count by one.
            String[] quotes =
            {
                "Gib jedem Tag die Chance, der schönste deines Lebens zu werden. – Mark Twain",
                        "Wenn du die Absicht hast, dich zu erneuern, tu es jeden Tag. – Konfuzius",
                        "Sei du selbst die Veränderung, die du dir wünschst für diese Welt. – Mahatma Gandhi",
                        "Der Schwache kann nicht verzeihen. Verzeihen ist eine Eigenschaft des Starken. – Mahatma Gandhi",
                        "Es gibt nur einen Erfolg – das Leben nach seinen eigenen Vorstellungen leben zu können. – Christopher Morley",
                        "Ideen sind der Anfang aller Vermögen – Napoleon Hill",
                        "Halte dich fern von denjenigen, die versuchen, deinen Ehrgeiz herabzusetzen. Kleingeister tun das immer, aber die wirklich Großen geben dir das Gefühl, dass auch du selbst groß werden kannst. – Mark Twain",
                        "Suche nicht nach Fehlern, suche nach Lösungen. – Henry Ford",
                        "Mitleid bekommt man geschenkt, Neid muss man sich verdienen. – Robert Lembke",
                        "Ich konnte noch nie einer Herausforderung widerstehen, bei der die Aussicht auf Erfolg gering war und ich das Gegenteil beweisen konnte. – Richard Branson",
                        "Wenn man alles berechnet, gelingt nichts. – Romano Prodi",
                        "Dem Geist sind keine Grenzen gesetzt außer denen, die wir als solche anerkennen. – Napoleon Hill",
                        "Es ist besser, sich mit Leuten abzugeben, die besser sind als man selber. Wähle dir einen Kompagnon, dessen Verhalten besser ist als deines und du wirst dich ihm anpassen. – Warren Buffett",
                        "Habe keine Angst, das Gute aufzugeben, um das Großartige zu erreichen. – John D. Rockefeller",
                        "Es scheint da einen gewissen perversen menschlichen Charakterzug zu geben, der gerne einfache Dinge kompliziert macht. – Warren Buffett",
                        "Eine Erfolgsformel kann ich dir nicht geben; aber ich kann dir sagen, was zum Misserfolg führt: der Versuch jedem gerecht zu werden. – Herbert Bayard Swope",
                        "Ist dein Verlangen gross genug, wird man glauben, du hast übermenschliche Kräfte. – Napoleon Hill",
                        "Wer die Freiheit aufgibt, um Sicherheit zu gewinnen, wird am Ende beides verlieren. – Benjamin Franklin",
                        "Freiheit bedeutet Verantwortung. Das ist der Grund, warum die meisten Menschen sich vor ihr fürchten. – George Bernard Shaw",
                        "Ich bin Unternehmen geworden, weil ich nicht für einen anderen Armleuchter arbeiten wollte. Freiheit ist für mich das entscheidende Wort. – Peter Dussmann",
                        "Wer von seinem Tag nicht zwei Drittel für sich selbst hat, ist ein Sklave. – Friedrich Nietzsche",
                        "Die Fähigkeit, das Wort „Nein“ auszusprechen, ist der erste Schritt zur Freiheit. – Nicolas Chamfort",
                        "Menschen mit einer neuen Idee gelten so lange als Spinner, bis sich die Sache durchgesetzt hat. – Mark Twain",
                        "Zuerst ignorieren sie dich, dann lachen sie über dich, dann bekämpfen sie dich und dann gewinnst du. – Mahatma Gandhi",
                        "Ich denke, dass man immer ein wenig anders sein musste, um einen Apple-Computer zu kaufen. Oft halten sich solche Menschen selbst für ein bisschen verrückt. Doch in dieser Verrücktheit sehen wir Genialität. – Steve Jobs",
                        "Ein Zyniker sagt: „Ein mann kann nichts tun“. Ich sage: „Nur ein Mann kann alles tun. – John W. Gardner",
                        "Wenn dir jemand erzählt, deine Idee sei verrückt – höre nicht auf ihn. – Michael Dell",
                        "Mein ganzes Leben lang haben mir die Leute gesagt das ich es nicht schaffen werde. – Ted Turner",
                        "Erfolg wird nur haben, wer sich unterscheidet. – Ted Turner",
                        "Man muss das Unmögliche versuchen, um das Mögliche zu erreichen. – Hermann Hesse",
                        "Man kann niemanden überholen, wenn man in seine Fußstapfen tritt. – Francois Truffaut",
                        "Geh nicht immer auf dem vorgezeichneten Weg, der nur dahin führt, wo andere bereits gegangen sind. – Alexander Graham Bell",
                        "Es ist nicht genug zu wissen – man muss auch anwenden. Es ist nicht genug zu wollen – man muss auch tun. – Johann Wolfang von Goethe",
                        "Du musst bereit sein die Dinge zu tun, die andere niemals tun werden, um die Dinge zu haben, die andere niemals haben werden. – Les Brown",
                        "Die Welt besteht aus denen, die etwas in Gang setzen, denen, die zusehen, wie etwas geschieht, und denen, die fragen, was geschehen ist. – Norman R. Augustine",
                        "Einfach machen. – Alexander Pavel",
                        "Es ist sinnlos zu sagen: Wir tun unser Bestes. Es muss dir gelingen, das zu tun, was erforderlich ist. – Winston Churchill",
                        "Der Preis des Erfolges ist Hingabe, harte Arbeit und unablässiger Einsatz für das, was man erreichen will. – Frank Lloyd Wright",
                        "Ich bin genauso stolz auf das, was wir nicht tun, wie auf das, was wir tun. – Steve Jobs",
                        "Einen Vorsprung im Leben hat, wer da anpackt, wo die anderen erst einmal reden. – John F. Kennedy",
                        "Es ist nicht zu wenig Zeit, die wir haben, sondern es ist zu viel Zeit, die wir nicht nutzen. – Lucius Annaeus Seneca",
                        "Wenn Sie auf den Mond zielen, und Sie treffen ihn nicht, landen Sie noch immer bei den Sternen! – Henry Ford",
                        "Die Kunst ist, einmal mehr aufzustehen, als man umgeworfen wird. – Winston Churchill",
                        "Der Mensch hat dreierlei Wege klug zu handeln: durch Nachdenken ist der edelste, durch Nachahmen der einfachste, durch Erfahrung der bitterste. – Konfuzuis",
                        "Auch aus Steinen, die einem in den Weggelegt werden, kann man Schönes bauen. – Johann Wolfgang von Goethe",
                        "Unsere Fehlschläge sind oft erfolgreicher als unsere Erfolge. – Henry Ford",
                        "Es gibt mehr Leute, die kapitulieren, als solche, die scheitern. – Henry Ford",
                        "Wer einen Fehler gemacht hat und ihn nicht korrigiert, begeht einen zweiten. – Konfuzius",
                        "Du kannst niemals aufhören. Gewinner hören niemals auf und Drückeberger gewinnen niemals. – Ted Turner",
                        "Unser größter Ruhm ist nicht, niemals zu fallen, sondern jedes Mal wieder aufzustehen. – Ralph Waldo Emerson",
                        "Ist man in kleinen Dingen nicht geduldig, bringt man die großen Vorhaben zum Scheitern. – Konfuzius",
                        "Ich kämpfte mich sozusagen durch den Dschungel, um Dschungelkönig zu werden. – Sebastian Czypionka",
                        "Hindernisse und Schwierigkeiten sind Stufen, auf denen wir in die Höhe steigen. – Friedrich Nietzsche",
                        "Misserfolg ist lediglich eine Gelegenheit, mit neuen Ansichten noch einmal anzufangen. – Henry Ford",
                        "Ich messe den Erfolg nicht an meinen Siegen, sondern daran, ob ich jedes Jahr besser werde. – Tiger Woods",
                        "Ein tiefer Fall führt oft zu höherm Glück. – William Shakespeare",
                        "Wer aufhört, besser werden zu wollen, hört auf, gut zu sein. – Marie von Ebner-Eschenbach",
                        "Es ist besser, ein einziges kleines Licht anzuzünden, als die Dunkelheit zu verfluchen. – Konfuzius",
                        "Jeder Nachteil lässt sich in einen zumindest gleich grossen Vorteil verwandeln. – Napoleon Hill",
                        "Ob Du denkst, Du kannst es, oder Du kannst es nicht – in beiden Fällen hast Du Recht. – Henry Ford",
                        "Ein Optimist findest immer einen Weg. Ein Pessimist findet immer eine Sackgasse. – Napoleon Hill",
                        "Das Leben ist wie ein Schneeball. Es kommt darauf an, nassen Schnee zu finden und einen sehr langen Hügel. – Warren Buffett",
                        "Je mehr Vergnügen du an deiner Arbeit hast, umso besser wird sie bezahlt. – Mark Twain",
                        "Ein Meister der Lebenskunst trennt nicht Arbeit und Spaß, Arbeit und Freizeit, Körper und Geist, Ausbildung und Erholung. Er vermag beides kaum zu unterscheiden. Er verfolgt einfach bei allem, was er tut, seien Vorstellung von Vortrefflichkeit und überlässt es anderen, zu beurteilen, ob er arbeitet oder sich vergnügt. In seinen Augen tut er immer beides. – Francois-René de Chateaubriand",
                        "Ein Beruf ist das Rückgrat des Lebens. – Friedrich Nietzsche",
                        "Wer den ganzen Tag arbeitet, hat keine Zeit, Geld zu verdienen. – John D. Rockefeller",
                        "Armut und Reichtum sind beides Schöpfungen des Glaubens. – Napoleon Hill",
                        "Nur wer etwas leistet, kann sich etwas leisten. – Michail Gorbatschow",
                        "Nicht mit Erfindungen, sondern mit Verbesserungen macht man Vermögen. – Henry Ford",
                        "Wenn Sie einen Dollar in Ihr Unternehmen stecken wollen, so müssen Sie einen weiteren bereithalten, um das bekannt zu machen. – Henry Ford",
                        "Was ist der einfachste Weg Millionär zu werden? Leihe dir einen Fünfer von jedem den du triffst. – Richard Branson",
                        "Das Leben ist ein Spiel. Geld bedeutet wieviel Punkte wir haben. – Ted Turner",
                        "Ich wusste immer, dass ich reich werden würde. Ich glaube nicht, dass ich jemals eine Sekunde daran gezweifelt hab. – Warren Buffett",
                        "Es ist besser, einen Tag im Monat über sein Geld nachzudenken, als einen ganzen Monat dafür zu arbeiten. – John D. Rockefeller",
                        "Wenn dein einziges Ziel ist reich zu werden wirst du es niemals erreichen. – John D. Rockefeller",
                        "Die Frage, wie man reich wird, ist leicht zu beantworten. Kaufe einen Dollar, aber bezahle nicht mehr als 50 Cent dafür. – Warren Buffett",
                        "Unternehmertum ist, man lebt ein paar Jahre seines Lebens, wie die meisten Menschen es nicht wollen, so dass du den Rest deines Lebens verbringen kannst, wie die meisten Menschen es nicht können. – Ein Student aus Warren G. Tracys Klasse",
                        "Deine unzufriedensten Kunden sind deine große Lernquelle. – Bill Gates",
                        "Geschäftsmöglichkeiten sind wie Busse, es kommt immer wieder ein anderer. – Richard Branson",
                        "Ich zahle nicht gute Löhne, weil ich viel Geld habe, sondern ich habe viel Geld, weil ich gute Löhne zahle. – Robert Bosch",
                        "Zwischen einem der führt und einem der folgt unterscheidet Innovation. – Steve Jobs",
                        "Ich versuche aus der Vergangenheit zu lernen aber ich plane für die Zukunft, indem ich mich ausschließlich auf die Gegenwart konzentriere. Dort ist der Spaß. – Donald Trump",
                        "Ich denke gern groß. Immer. Für mich ist das sehr einfach: Wenn Sie ohnehin denken, könnten Sie ebenso groß denken. – Donald Trump",
                        "Geld verdienen im Internet ist eigentlich ganz leicht und funktioniert so: Liebe das, was du tust, lerne das, was du tust & arbeite härter als alle anderen! – Alex Bellon",
                        "Wenn jemand dich herausfordert, schlag zurück. Sei brutal, sei hart. – Donald Trump",
                        "Die Erfahrung ist wie eine Laterne im Rücken; sie beleuchtet stets nur das Stück Weg, das wir bereits hinter uns haben. – Konfuzius",
                        "Um Erfolg zu haben, brauchst du nur eine einzige Chance. – Jesse Owens",
                        "Wenn über das Grundsätzliche keine Einigkeit besteht, ist es sinnlos, miteinander Pläne zu machen. – Konfuzius",
                        "Ich arbeite nach dem Prinzip, daß man niemals etwas selbst tun soll, was jemand anderes für einen erledigen kann. – John D. Rockefeller",
                        "Ein Geschäft muss umfassend sein, es muss Spaß machen und es muss deine Kreativität anregen. – Richard Branson",
                        "Wir alle sterben. Das Ziel ist es nicht auf ewig zu leben, das Ziel ist etwas zu schaffen das es tut. – Chuck Palahniuk",
                        "Eines Tages wird dein Leben vor deinen Augen ablaufen. Stell sicher, dass es wert ist das anzusehen. – Unbekannt",
                        "Nicht den Tod sollte man fürchten, sondern dass man nie beginnen wird zu leben. – Marcus Aurelius",
                        "Vergeuden Sie nicht Ihre Zeit damit, dass Sie das Leben eines anderes leben. Lassen Sie sich nicht von Dogmen einengen. Dogmen sind das Ergebnis des Denkens anderer Menschen. Lassen Sie nicht zu, dass der Lärm fremder Meinungen Ihre eigene innere Stimme übertönt. Und vor allem haben Sie Mut, Ihrem Herzen und Ihrer Intuition zu folgen. – Steve Jobs",
                        "Nenne dich nicht arm, weil deine Träume nicht in Erfüllung gegangen sind; wirklich arm ist nur, der nie geträumt hat. – Marie von Ebner-Eschenbach",
                        "Was immer du tun kannst oder wovon du träumst – fange es an. In der Kühnheit liegt Genie, Macht und Magie. – Johann Wolfgang von Goethe",
                        "Unsere Träume können wir erst dann verwirklichen, wenn wir uns entschließen, einmal daraus zu erwachen. – Josephine Baker",
                        "Alle Träume können wahr werden, wenn wir den Mut haben, ihnen zu folgen. – Walt Disney",
                        "Phantasie ist wichtiger als Wissen, denn Wissen ist begrenzt. – Albert Einstein",
                        "Was immer der menschliche Geist sich vorstellen und woran immer er glauben kann, das kann er auch vollbringen. – Napoleon Hill",
                        "Wir leben alle unter dem gleichen Himmel, aber wir haben nicht alle den gleichen Horizont. – Konrad Adenauer"
            };
            // A new generator is created on each call and seeded without an explicit seed, so
            // separate calls and separate instances produce independent sequences rather than
            // repeating the same first value. Because nothing is stored between calls, there is no
            // memory of earlier picks, and the same quotation can come up twice in a row.
            Random r = new Random();
            // nextInt(bound) returns a value from 0 inclusive up to bound exclusive, so the index
            // can never run past the end of the array. For example, with 100 entries the draw
            // ranges from 0 to 99, and quotes[99], the last element, is the highest index
            // reachable. When the list grows or shrinks, the range follows quotes.length
            // automatically, and no constant has to be kept in step with it.
            quote = quotes[r.nextInt(quotes.length)];

            // The returned value is one of the string literals in the array. Java strings are
            // immutable, so nothing a caller does with the result can alter the list seen by later
            // calls.
            return quote;
        } catch (Exception ex) {
            // The stack trace goes to standard error. The exception is neither rethrown nor
            // wrapped, so the caller sees no sign of the failure other than the empty result
            // returned on the next line.
            ex.printStackTrace();
            // The empty string serves as the failure value, which keeps the method's contract of
            // never returning null. A caller that displays the result directly will show nothing
            // rather than fail.
            return "";
        }
    }

}
