package vc.rux.kotan

import android.widget.AbsListView

/**
 * Private inline helpers that hand the clicked adapter item, cast to T, to an action and return
 * the list for chaining.
 */
private inline fun <reified T> AbsListView.onItemClick(crossinline action: T.(Int) -> Unit): AbsListView {
    setOnItemClickListener { parent, v, pos, id: Long ->
        action(parent.adapter.getItem(pos) as T, pos)
    }
    return this
}

private inline fun <reified T> AbsListView.onItemClick(crossinline action: T.() -> Unit): AbsListView {
    setOnItemClickListener { parent, v, pos, id: Long ->
        (parent.adapter.getItem(pos) as T).action()
    }
    return this
}

private inline fun <reified T> AbsListView.onLongItemClick(crossinline action: T.() -> Unit): AbsListView {
    setOnItemLongClickListener { parent, v, pos, id: Long ->
        (parent.adapter.getItem(pos) as T).action()
        // Returning true consumes the long press, so no ordinary click follows.
        true
    }
    return this
}
