// Stand-in for the app store's rating page and statistics service; opens and sends nothing, only records calls.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Rater {
    public static int shown;
    public static final List<Integer> sent = new ArrayList<>();

    public static void show() {
        shown++;
    }

    public static void sendStatistics(int id) {
        sent.add(id);
    }
}
