/*
 * Holds the Intent extra key that carries a deleted item's ID.
 */
package app.navigation;

import org.jetbrains.annotations.NotNull;

/**
 * 删除入口透传参数常量。
 */
public final class DeletedItemExtras {
    @NotNull
    public static final DeletedItemExtras INSTANCE = new DeletedItemExtras();

    /** 删除入口透传的 itemId。 */
    @NotNull
    public static final String EXTRA_DELETED_ITEM_ID = "extra_deleted_item_id";

    /**
     * Private, so outside code cannot create more instances.
     */
    private DeletedItemExtras() {
    }
}
