package app.util;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public abstract class ListUtils {
  // Collects the elements of the source; empty and single-element sources get the shared list forms.
  public static final List toList(Sequence source) {
    Iterator iterator = source.iterator();

    if (!iterator.hasNext()) {
      return CollectionsKt.emptyList();
    }

    Object first = iterator.next();

    if (!iterator.hasNext()) {
      return CollectionsKt.listOf(first);
    }

    ArrayList list = new ArrayList<>();
    list.add(first);

    // Reached only with at least two elements, so each next() here follows a true hasNext().
    while (true) {
      list.add(iterator.next());

      if (!iterator.hasNext()) {
        return list;
      }
    }
  }
}
