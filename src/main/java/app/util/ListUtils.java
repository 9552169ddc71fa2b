package app.util;

import listops.ContextOpsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lists.EmptyLists;

public abstract class ListUtils extends BaseUtils {
  // Collects the elements of the source; empty and single-element sources get the shared list forms.
  public static final List toList(IterableSource source) {
    Iterator iterator = source.iterator();

    if (!iterator.hasNext()) {
      return EmptyLists.EMPTY;
    }

    Object first = iterator.next();

    if (!iterator.hasNext()) {
      return ContextOpsKt.listOf(first);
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
