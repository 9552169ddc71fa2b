/*
 * Holds four untyped slots that one of three constructors fills. The int constructor builds empty
 * pools and collections. The view constructor sets up what onCancel needs to end a view
 * transition. The HTTP-headers constructor wraps a header record alongside a builder, reflected
 * class info and a type list. visit computes a dependency-first order over the graph in second, a
 * map from each node to the list of nodes it depends on, as laid out by variant 3.
 */
package workdb;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Pools;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.ArrayValueMap;
import com.google.api.client.util.ClassInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class DependencyHolder implements CancellationSignal.OnCancelListener {
    public Object first, second, third, fourth;

    /**
     * Variant 3 builds a pool of capacity 10, the adjacency map visit reads, a list and a set.
     * Variant 5 builds two ArrayMaps and sparse arrays keyed by int and by long. Any other variant
     * leaves all four slots null.
     */
    public DependencyHolder(int variant) {
        switch (variant) {
            case 3:
                this.first = new Pools.SimplePool(10);
                this.second = new ArrayMap();
                this.third = new ArrayList();
                this.fourth = new HashSet();
                break;
            case 5:
                this.first = new ArrayMap();
                this.second = new SparseArray();
                this.third = new LongSparseArray();
                this.fourth = new ArrayMap();
                break;
            default:
                break;
        }
    }

    public DependencyHolder(View view, ViewGroup group, Runnable callback, Object owner) {
        this.fourth = owner;
        this.first = view;
        this.second = group;
        this.third = callback;
    }

    public DependencyHolder(HttpHeaders record, StringBuilder builder) {
        this.fourth = Arrays.asList(new Type[]{HttpHeaders.class});
        // The class info is built with ignoreCase set to true.
        this.third = ClassInfo.of(HttpHeaders.class, true);
        this.second = builder;
        this.first = new ArrayValueMap(record);
    }

    // Depth-first visit that appends each node after the nodes it depends on.
    public final void visit(Object node, ArrayList<Object> sortedResults, HashSet<Object> seen) {
        // Nodes already in the output are skipped, so a dependency shared by several nodes is
        // appended once.
        if (sortedResults.contains(node)) {
            return;
        }
        // seen holds only the nodes on the current path, so meeting one of them again means a
        // cycle.
        if (seen.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        seen.add(node);
        // Neighbours are visited before the node itself is appended, so they land earlier in the
        // output. For example, with A mapped to [B] and B mapped to [C], visiting A appends C,
        // then B, then A.
        final ArrayList<Object> neighbours = (ArrayList<Object>) ((ArrayMap) this.second).getOrDefault(node, null);
        if (neighbours != null) {
            final int count = neighbours.size();
            for (int i = 0; i < count; i++) {
                visit(neighbours.get(i), sortedResults, seen);
            }
        }
        // backtrack
        seen.remove(node);
        sortedResults.add(node);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Needs the four-argument view constructor's layout. It stops the view's animation and lets
     * the parent finish removing it, then runs the callback.
     */
    @Override
    public void onCancel() {
        ((View) this.first).clearAnimation();
        ((ViewGroup) this.second).endViewTransition((View) this.first);
        ((Runnable) this.third).run();
    }
}
