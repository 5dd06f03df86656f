/*
 * Ranks candidate z61 nodes against a target through the subclass's score, logs the target and the
 * ordering, and returns the top node.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import apkmanager.stringen.v1.H7eed4a13;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CandidateRanker {

    public static final String logTag = "";

    public abstract float score(z61 a, z61 b);

    public abstract Rect intersectionRect(z61 a, z61 b);

    /**
     * Sorts the list in place, highest score first, and returns the same list; a null target
     * leaves it unsorted. score runs on each comparison.
     */
    public List<z61> sortByScore(List<z61> nodes, z61 target) {
        if (target == null)
            return nodes;

        // highest score first
        Comparator<z61> comparator = new Comparator<z61>() {
            @Override
            public int compare(z61 o1, z61 o2) {
                float s1 = score(o1, target);
                float s2 = score(o2, target);
                return Float.compare(s2, s1);
            }
        };
        Collections.sort(nodes, comparator);
        return nodes;
    }

    public z61 pickBest(List<z61> nodes,
                                z61 target) {
        List<z61> scoredNodes = sortByScore(nodes, target);

        // print the sorted list
        Log.i(logTag, H7eed4a13._se_v1("").intern() + target);
        Log.i(logTag, H7eed4a13._se_v1("").intern() + scoredNodes);

        // Throws IndexOutOfBoundsException on an empty list.
        return scoredNodes.get(0);
    };

};
