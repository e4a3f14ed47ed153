package com.melvilor.base.custom;

/**
 * What a list or grid screen hears from its selectable adapter: a row clicked or checked, the
 * selection mode switched, and the row buttons (edit, delete, apply, move up, display, lock...).
 * A screen overrides the callbacks its rows offer.
 */
public interface SelectionListener
{
    default void onItemChecked(int checkedCount) {}

    default void onSelectionModeChanged() {}

    default void onPositionSelected(int position) {}

    default void onEdit() {}

    default void onDelete() {}

    default void onApply() {}

    default void onMoveUp() {}

    default void onItemClick(int index) {}

    default void onSelectionChanged() {}

    default void onPositionChanged(int position) {}

    default void onDisplayClick(int position) {}

    default void onDisplayToggled(int position) {}

    default void onDisplayToggle(int position) {}

    default void onSelect(int position) {}

    default void onSetting(int position) {}

    default void onSetTop(int position) {}

    default void onValueEdit(int position) {}
}
