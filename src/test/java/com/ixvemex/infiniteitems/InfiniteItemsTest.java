/*
 * Checks the plugin's infinite items by feeding console-style lines to the stub Server through
 * play, which ticks once after each line, then reading the held stack in slot 0. The anonymous
 * Player keeps chat in messages instead of printing it. JUnit builds a new instance for each test,
 * so each test starts with a freshly loaded plugin and an empty inventory.
 */
package com.ixvemex.infiniteitems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class InfiniteItemsTest {
    private final List<String> messages = new ArrayList<>();
    private final Player player = new Player() {
        @Override
        public void sendMessage(String message) { messages.add(message); }
    };
    private final PlayerInventory inventory = player.getInventory();
    private final Server server = new Server();

    /**
     * Declared because the server field's initializer loads the plugin reflectively and can throw
     * ReflectiveOperationException.
     */
    InfiniteItemsTest() throws ReflectiveOperationException {}

    // Runs each line as the console does, then one tick, and returns the held stack.
    private ItemStack play(String... lines) throws ReflectiveOperationException {
        for (String line : lines) {
            server.perform(player, line);
            server.tick();
        }
        // An empty or used-up hand comes back as an AIR stack of amount 0.
        return inventory.getItemInMainHand();
    }

    @Test
    void commandMarksItemsWithTheirTarget() throws Exception {
        // Expected targets: a plain item stays at one, and paper or DIRT keyed ia:itemsadder_id
        // stays at two; any other namespace or key counts as plain.
        ItemStack stone = play("hold STONE 5", "/infiniteitem", "/infiniteitem");
        assertEquals(1, stone.getAmount());
        assertEquals(List.of("\u00a7bThis is an Infinite Item"), stone.getItemMeta().getLore());
        assertEquals(2, play("hold PAPER 7", "/infiniteitem").getAmount());
        assertEquals(2, play("hold DIRT 3 ia:itemsadder_id", "/infiniteitem").getAmount());
        assertEquals(1, play("hold DIRT 3 infiniteitems:itemsadder_id", "/infiniteitem").getAmount());
        assertEquals(1, play("hold DIRT 3 ia:other", "/infiniteitem").getAmount());
    }

    @Test
    void commandRefusesConsoleAndEmptyHand() throws Exception {
        // A method-reference sender is not a Player, so it plays the console here.
        server.dispatchCommand(messages::add, "infiniteitem");
        assertTrue(play("/infiniteitem").getType().isAir());
        assertEquals(List.of("Only players can use this command.", "You must hold an item to make it infinite."), messages);
    }

    @Test
    void placeRestoresOneTickLater() throws Exception {
        play("hold STONE 5", "/infiniteitem");
        server.perform(player, "place");
        assertTrue(inventory.getItemInMainHand().getType().isAir());
        server.tick();
        assertTrue(inventory.getItemInMainHand().getItemMeta().hasLore());
        server.perform(player, "place");
        assertEquals("DIRT", play("hold DIRT 1").getType().name());
        assertEquals(2, play("hold PAPER 7", "/infiniteitem", "place").getAmount());
        assertTrue(play("hold STONE 1", "place").getType().isAir());
    }

    @Test
    void eatRestores() throws Exception {
        assertEquals(1, play("hold BREAD 4", "/infiniteitem", "eat").getAmount());
    }

    @Test
    void rightClickRestoresPaperAndNoteBlockUsesOnly() throws Exception {
        assertEquals(2, play("hold PAPER 7", "/infiniteitem", "use").getAmount());
        assertEquals(1, play("hold STONE 1", "/infiniteitem", "use NOTE_BLOCK").getAmount());
        assertTrue(play("hold STONE 1", "/infiniteitem", "use DIRT").getType().isAir());
        // The event is called directly, so no item is taken; play() with no lines only reads the
        // hand, without a tick.
        play("hold PAPER 7", "/infiniteitem").setAmount(1);
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, null));
        server.tick();
        assertEquals(1, play().getAmount());
    }

    @Test
    void customItemsAreKeptAtTwoByTheirOwnTarget() throws Exception {
        play("hold DIRT 3", "/infiniteitem").setAmount(3);
        // The same marked plain DIRT object now sits in slot 9 too, so it survives the next hold
        // replacing slot 0.
        inventory.setItem(9, inventory.getItem(0));
        ItemStack dirt = play("hold DIRT 3 ia:itemsadder_id", "/infiniteitem", "place");
        assertEquals(2, dirt.getAmount());
        assertEquals(3, inventory.getItem(9).getAmount());
        server.perform(player, "place");
        // The clone keeps key and lore; after the tick the test expects slot 0 emptied and slot 5
        // cut from four to two.
        inventory.setItem(5, dirt.clone());
        inventory.getItem(5).setAmount(4);
        server.tick();
        assertNull(inventory.getItem(0));
        assertEquals(2, inventory.getItem(5).getAmount());
    }
}
