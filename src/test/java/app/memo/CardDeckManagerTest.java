/*
 * Robolectric tests for the deck returned by CardDeckManager.getInstance(). The deck tracks
 * unlocked and used flags for sticky, character and item slots and draws rewards from them. Each
 * test rewrites the same memo_prefs file the app uses and then calls load() so the deck reads it
 * again. The deck instance is shared across tests, so each test starts from loadWithScore.
 * Together the tests fix score-based unlocks, which flags survive a reload, the miss counter
 * behind drawReward, drawRemaining, and pickLockedCharacters.
 */
package app.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardDeckManagerTest {
	private final CardDeckManager deck = CardDeckManager.getInstance();
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("memo_prefs", Context.MODE_PRIVATE);

	/** Loads a fresh store with the given score. */
	private void loadWithScore(int score){
		// clear() drops flags left by earlier tests, and commit() writes synchronously so load()
		// sees the new score.
		prefs.edit().clear().putInt("pref_score", score).commit();
		deck.load();
	}

	/** Slots below each bound are unlocked, the rest locked. */
	private void assertUnlockedBelow(int stickies, int characters, int items){
		// Every slot of each kind is checked against its bound, and the message names the slot
		// that breaks a threshold.
		for (int i = 0; i < CardDeckManager.backImages.length; i++) {
			assertEquals("sticky " + i, i < stickies, deck.isStickyUnlocked(i));
		}
		for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
			assertEquals("character " + i, i < characters, deck.isCharacterUnlocked(i));
		}
		for (int i = 0; i < CardDeckManager.itemImages.length; i++) {
			assertEquals("item " + i, i < items, deck.isItemUnlocked(i));
		}
	}

	private void unlockAll(){
		for (int i = 0; i < CardDeckManager.backImages.length; i++) {
			deck.setStickyUnlocked(i, true);
		}
		for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
			deck.setCharacterUnlocked(i, true);
		}
		for (int i = 0; i < CardDeckManager.itemImages.length; i++) {
			deck.setItemUnlocked(i, true);
		}
	}

	/**
	 * The score is raised to 1000 and the deck reloaded, yet the slots stay at 8, 9 and 10. Only
	 * the first load after a clear applies the score.
	 */
	@Test
	public void loadUnlocksByScoreOncePerStore(){
		loadWithScore(250);
		assertUnlockedBelow(8, 9, 10);

		prefs.edit().putInt("pref_score", 1000).commit();
		deck.load();
		assertUnlockedBelow(8, 9, 10);
	}

	@Test
	public void scoreThresholds(){
		// 39 and 40 sit either side of a bound that adds one item slot only; 480 adds slots of all
		// three kinds.
		loadWithScore(39);
		assertUnlockedBelow(6, 7, 8);
		loadWithScore(40);
		assertUnlockedBelow(6, 7, 9);
		loadWithScore(480);
		assertUnlockedBelow(10, 11, 12);
	}

	@Test
	public void unlocksPersistAndUsedFlagsDoNot(){
		loadWithScore(0);
		// Character 20 is set both unlocked and used; after a reload only the unlock is still
		// there.
		deck.setCharacterUnlocked(20, true);
		deck.setCharacterUsed(20, true);

		deck.load();
		assertTrue(deck.isCharacterUnlocked(20));
		assertFalse(deck.isCharacterUsed(20));
	}

	@Test
	public void tenMissesGiveALockedSlotAndResetTheCount(){
		loadWithScore(0);
		// A count of 10 forces a hit, which resets the count to 0 and stores the drawn slot as
		// unlocked; the reload confirms that for kind 1 sticky, 2 character or 3 item.
		prefs.edit().putInt("pref_draw_count", 10).commit();

		CardDeckManager.DrawResult result = deck.drawReward();

		assertTrue(result.drawn);
		assertEquals(0, prefs.getInt("pref_draw_count", -1));
		deck.load();
		if(result.kind == 1){
			assertTrue(deck.isStickyUnlocked(result.index));
		} else if(result.kind == 2){
			assertTrue(deck.isCharacterUnlocked(result.index));
		} else{
			assertEquals(3, result.kind);
			assertTrue(deck.isItemUnlocked(result.index));
		}
	}

	@Test
	public void missCountRules(){
		loadWithScore(0);
		// At 3 the draw may go either way: a hit resets the count to 0, a miss raises it to 4.
		prefs.edit().putInt("pref_draw_count", 3).commit();
		CardDeckManager.DrawResult result = deck.drawReward();
		assertEquals(result.drawn ? 0 : 4, prefs.getInt("pref_draw_count", -1));

		// With nothing locked, even the guaranteed pick misses and the count stays.
		unlockAll();
		prefs.edit().putInt("pref_draw_count", 10).commit();
		assertFalse(deck.drawReward().drawn);
		assertEquals(10, prefs.getInt("pref_draw_count", -1));
	}

	@Test
	public void drawRemainingDrawsTheLastLockedSlotThenNothing(){
		loadWithScore(0);
		unlockAll();
		// Item 19 becomes the only locked slot, so drawRemaining must return kind 3, index 19.
		deck.setItemUnlocked(19, false);
		assertFalse(deck.allUnlocked());

		CardDeckManager.DrawResult result = deck.drawRemaining();
		assertTrue(result.drawn);
		assertEquals(3, result.kind);
		assertEquals(19, result.index);
		assertTrue(deck.isItemUsed(19));
		assertTrue(deck.allUnlocked());

		assertFalse(deck.drawRemaining().drawn);
	}

	@Test
	public void pickLockedCharactersNeedsFiveLocked(){
		loadWithScore(0);
		// Characters 0 to 37 are unlocked; the pick must return four distinct indices, all still
		// locked. After character 38 is also unlocked, it returns null.
		for (int i = 0; i < 38; i++) {
			deck.setCharacterUnlocked(i, true);
		}
		List<Integer> picked = deck.pickLockedCharacters();
		assertEquals(4, new HashSet<Integer>(picked).size());
		for (Integer index : picked) {
			assertFalse(deck.isCharacterUnlocked(index));
		}

		deck.setCharacterUnlocked(38, true);
		assertNull(deck.pickLockedCharacters());
	}
}
