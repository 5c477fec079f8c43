/*
 * Keeps the unlock state of three collectible kinds (sticky backs, characters and items) in one
 * shared instance, backed by boolean flags in MemoPrefs. load() builds a slot for each entry of
 * the parallel resource arrays, reading each unlock flag with its default and, once per MemoPrefs,
 * unlocking some slots from the stored score. drawReward() rolls a kind and a weighted index and
 * unlocks that slot if it is still locked. It counts misses in MemoPrefs, so a miss once ten
 * misses are recorded unlocks a random locked slot of that kind instead. drawRemaining() targets a
 * locked slot of a kind that still has one. Unlock changes are written through to MemoPrefs, while
 * used flags live only in memory.
 */
package app.memo;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.garvivo.android.orepanmemo.R;
import org.garvivo.android.orepanmemo.util.MemoPrefs;

public class CardDeckManager {

	/**
	 * Sticky slots 0–19; backThumbs, stickyPrefKeys, stickyDefaults and stickyTextColors must have
	 * an entry at each of these indices.
	 */
	public static final int[] backImages = {
		R.drawable.memo_back01,
		R.drawable.memo_back02,
		R.drawable.memo_back03,
		R.drawable.memo_back04,
		R.drawable.memo_back05,
		R.drawable.memo_back06,
		R.drawable.memo_back07,
		R.drawable.memo_back08,
		R.drawable.memo_back09,
		R.drawable.memo_back10,
		R.drawable.memo_back11,
		R.drawable.memo_back12,
		R.drawable.memo_back13,
		R.drawable.memo_back14,
		R.drawable.memo_back15,
		R.drawable.memo_back16,
		R.drawable.memo_back17,
		R.drawable.memo_back18,
		R.drawable.memo_back19,
		R.drawable.memo_back20,
	};
	/**
	 * Thumbnail ids that load() stores as each sticky slot's imageId, so getStickyImage() returns
	 * these rather than the backImages ids.
	 */
	public static final int[] backThumbs = {
		R.drawable.memo_back01_thumb,
		R.drawable.memo_back02_thumb,
		R.drawable.memo_back03_thumb,
		R.drawable.memo_back04_thumb,
		R.drawable.memo_back05_thumb,
		R.drawable.memo_back06_thumb,
		R.drawable.memo_back07_thumb,
		R.drawable.memo_back08_thumb,
		R.drawable.memo_back09_thumb,
		R.drawable.memo_back10_thumb,
		R.drawable.memo_back11_thumb,
		R.drawable.memo_back12_thumb,
		R.drawable.memo_back13_thumb,
		R.drawable.memo_back14_thumb,
		R.drawable.memo_back15_thumb,
		R.drawable.memo_back16_thumb,
		R.drawable.memo_back17_thumb,
		R.drawable.memo_back18_thumb,
		R.drawable.memo_back19_thumb,
		R.drawable.memo_back20_thumb,
	};
	/**
	 * Preference keys holding each sticky slot's unlock flag; read in load() and written by
	 * setStickyUnlocked().
	 */
	private static final String[] stickyPrefKeys = {
		"pref_sticky_enable01",
		"pref_sticky_enable02",
		"pref_sticky_enable03",
		"pref_sticky_enable04",
		"pref_sticky_enable05",
		"pref_sticky_enable06",
		"pref_sticky_enable07",
		"pref_sticky_enable08",
		"pref_sticky_enable09",
		"pref_sticky_enable10",
		"pref_sticky_enable11",
		"pref_sticky_enable12",
		"pref_sticky_enable13",
		"pref_sticky_enable14",
		"pref_sticky_enable15",
		"pref_sticky_enable16",
		"pref_sticky_enable17",
		"pref_sticky_enable18",
		"pref_sticky_enable19",
		"pref_sticky_enable20"
	};
	/**
	 * Fallbacks used by load() when reading the sticky flags: slots 0–5 start unlocked and 6–19
	 * locked, matching the 6–19 range that pickRandomStickyIndex() can return.
	 */
	private static final boolean[] stickyDefaults = {
		true, true, true, true, true, true, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
	};
	/**
	 * Forty-three character images. load() and the character pickers loop to this length, so
	 * pesoThumbs, characterPrefKeys and characterDefaults need at least as many entries or
	 * indexing them throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] pesoImages = {
		R.drawable.peso01,
		R.drawable.peso02,
		R.drawable.peso03,
		R.drawable.peso04,
		R.drawable.peso05,
		R.drawable.peso06,
		R.drawable.peso07,
		R.drawable.peso08,
		R.drawable.peso09,
		R.drawable.peso10,
		R.drawable.peso11,
		R.drawable.peso12,
		R.drawable.peso13,
		R.drawable.peso14,
		R.drawable.peso15,
		R.drawable.peso16,
		R.drawable.peso17,
		R.drawable.peso18,
		R.drawable.peso19,
		R.drawable.peso20,
		R.drawable.peso21,
		R.drawable.peso22,
		R.drawable.peso23,
		R.drawable.peso24,
		R.drawable.peso25,
		R.drawable.peso26,
		R.drawable.peso27,
		R.drawable.peso28,
		R.drawable.peso29,
		R.drawable.peso30,
		R.drawable.peso31,
		R.drawable.peso32,
		R.drawable.peso33,
		R.drawable.peso34,
		R.drawable.peso35,
		R.drawable.peso36,
		R.drawable.peso37,
		R.drawable.peso38,
		R.drawable.peso39,
		R.drawable.peso40,
		R.drawable.peso41,
		R.drawable.peso42,
		R.drawable.peso43
	};
	/**
	 * Thumbnail ids stored as character slot imageIds by load() and returned by
	 * getCharacterImage().
	 */
	public static final int[] pesoThumbs = {
		R.drawable.peso_thumb_01,
		R.drawable.peso_thumb_02,
		R.drawable.peso_thumb_03,
		R.drawable.peso_thumb_04,
		R.drawable.peso_thumb_05,
		R.drawable.peso_thumb_06,
		R.drawable.peso_thumb_07,
		R.drawable.peso_thumb_08,
		R.drawable.peso_thumb_09,
		R.drawable.peso_thumb_10,
		R.drawable.peso_thumb_11,
		R.drawable.peso_thumb_12,
		R.drawable.peso_thumb_13,
		R.drawable.peso_thumb_14,
		R.drawable.peso_thumb_15,
		R.drawable.peso_thumb_16,
		R.drawable.peso_thumb_17,
		R.drawable.peso_thumb_18,
		R.drawable.peso_thumb_19,
		R.drawable.peso_thumb_20,
		R.drawable.peso_thumb_21,
		R.drawable.peso_thumb_22,
		R.drawable.peso_thumb_23,
		R.drawable.peso_thumb_24,
		R.drawable.peso_thumb_25,
		R.drawable.peso_thumb_26,
		R.drawable.peso_thumb_27,
		R.drawable.peso_thumb_28,
		R.drawable.peso_thumb_29,
		R.drawable.peso_thumb_30,
		R.drawable.peso_thumb_31,
		R.drawable.peso_thumb_32,
		R.drawable.peso_thumb_33,
		R.drawable.peso_thumb_34,
		R.drawable.peso_thumb_35,
		R.drawable.peso_thumb_36,
		R.drawable.peso_thumb_37,
		R.drawable.peso_thumb_38,
		R.drawable.peso_thumb_39,
		R.drawable.peso_thumb_40,
		R.drawable.peso_thumb_41,
		R.drawable.peso_thumb_42,
		R.drawable.peso_thumb_43
	};
	/**
	 * Unlock-flag keys for characters, read in load() and written by setCharacterUnlocked().
	 */
	private static final String[] characterPrefKeys = {
		"pref_character_enable01",
		"pref_character_enable02",
		"pref_character_enable03",
		"pref_character_enable04",
		"pref_character_enable05",
		"pref_character_enable06",
		"pref_character_enable07",
		"pref_character_enable08",
		"pref_character_enable09",
		"pref_character_enable10",
		"pref_character_enable11",
		"pref_character_enable12",
		"pref_character_enable13",
		"pref_character_enable14",
		"pref_character_enable15",
		"pref_character_enable16",
		"pref_character_enable17",
		"pref_character_enable18",
		"pref_character_enable19",
		"pref_character_enable20",
		"pref_character_enable21",
		"pref_character_enable22",
		"pref_character_enable23",
		"pref_character_enable24",
		"pref_character_enable25",
		"pref_character_enable26",
		"pref_character_enable27",
		"pref_character_enable28",
		"pref_character_enable29",
		"pref_character_enable30",
		"pref_character_enable31",
		"pref_character_enable32",
		"pref_character_enable33",
		"pref_character_enable34",
		"pref_character_enable35",
		"pref_character_enable36",
		"pref_character_enable37",
		"pref_character_enable38",
		"pref_character_enable39",
		"pref_character_enable40",
		"pref_character_enable41",
		"pref_character_enable42",
		"pref_character_enable43"
	};
	/**
	 * Slots 0–6 start unlocked; the remaining slots 7–42 are exactly the range
	 * pickRandomCharacterIndex() can return.
	 */
	private static final boolean[] characterDefaults = {
		true, true, true, true, true, true, true, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false, false, false,
		false, false, false
	};
	/**
	 * Twenty item images; load() and the item pickers iterate to this length, so itemThumbs,
	 * itemPrefKeys and itemDefaults must have an entry at every index.
	 */
	public static final int[] itemImages = {
		R.drawable.item_01,
		R.drawable.item_02,
		R.drawable.item_03,
		R.drawable.item_04,
		R.drawable.item_05,
		R.drawable.item_06,
		R.drawable.item_07,
		R.drawable.item_08,
		R.drawable.item_09,
		R.drawable.item_10,
		R.drawable.item_11,
		R.drawable.item_12,
		R.drawable.item_13,
		R.drawable.item_14,
		R.drawable.item_15,
		R.drawable.item_16,
		R.drawable.item_17,
		R.drawable.item_18,
		R.drawable.item_19,
		R.drawable.item_20
	};
	/**
	 * Thumbnail ids used as item slot imageIds, returned by getItemImage().
	 */
	public static final int[] itemThumbs = {
		R.drawable.item_01_thumb,
		R.drawable.item_02_thumb,
		R.drawable.item_03_thumb,
		R.drawable.item_04_thumb,
		R.drawable.item_05_thumb,
		R.drawable.item_06_thumb,
		R.drawable.item_07_thumb,
		R.drawable.item_08_thumb,
		R.drawable.item_09_thumb,
		R.drawable.item_10_thumb,
		R.drawable.item_11_thumb,
		R.drawable.item_12_thumb,
		R.drawable.item_13_thumb,
		R.drawable.item_14_thumb,
		R.drawable.item_15_thumb,
		R.drawable.item_16_thumb,
		R.drawable.item_17_thumb,
		R.drawable.item_18_thumb,
		R.drawable.item_19_thumb,
		R.drawable.item_20_thumb
	};
	/**
	 * Unlock-flag keys for items, read in load() and written by setItemUnlocked().
	 */
	private static final String[] itemPrefKeys = {
		"pref_item_enable01",
		"pref_item_enable02",
		"pref_item_enable03",
		"pref_item_enable04",
		"pref_item_enable05",
		"pref_item_enable06",
		"pref_item_enable07",
		"pref_item_enable08",
		"pref_item_enable09",
		"pref_item_enable10",
		"pref_item_enable11",
		"pref_item_enable12",
		"pref_item_enable13",
		"pref_item_enable14",
		"pref_item_enable15",
		"pref_item_enable16",
		"pref_item_enable17",
		"pref_item_enable18",
		"pref_item_enable19",
		"pref_item_enable20"
	};
	/**
	 * Slots 0–7 start unlocked; slots 8–19 are the range pickRandomItemIndex() can return.
	 */
	private static final boolean[] itemDefaults = {
		true, true, true, true, true, true, true, true, false, false,
		false, false, false, false, false, false, false, false, false, false
	};
	/**
	 * The memo text colour for each sticky slot, at the same index as backImages.
	 */
	public static final int[] stickyTextColors = {
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.WHITE,
		Color.BLACK,
		Color.WHITE,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.WHITE,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK,
		Color.BLACK
	};

	/**
	 * Created eagerly when the class loads, so getInstance() just returns it; its slot arrays hold
	 * nulls until load() runs.
	 */
	private static CardDeckManager instance = new CardDeckManager();
	/**
	 * Outcome of a draw: kind is 1 for a sticky, 2 for a character and 3 for an item, and stays 0
	 * when drawRemaining() finds nothing to pick. index is -1 unless drawn is true. A miss from
	 * drawReward() still carries the rolled kind.
	 */
	public static class DrawResult {
		public boolean drawn = false;
		public int kind = 0;
		public int index = -1;
	}
	/**
	 * One slot per resource entry, sized from the image arrays; load() replaces every element with
	 * a new slot.
	 */
	private StickySlot[] stickySlots = new StickySlot[backImages.length];
	private CharacterSlot[] characterSlots = new CharacterSlot[pesoImages.length];
	private ItemSlot[] itemSlots = new ItemSlot[itemImages.length];

	/**
	 * Outside code reaches the shared instance through getInstance().
	 */
	protected CardDeckManager(){}

	public static synchronized CardDeckManager getInstance(){
		return instance;
	}

    /**
     * Used by drawRemaining() to skip kinds with no locked slot. This check and its two siblings
     * stop at the first locked slot and need load() to have created the slots.
     */
    private boolean allCharactersUnlocked(){
        for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
            if(!this.characterSlots[i].unlocked){
                return false;
            }
        }

        return true;
    }

    private boolean allItemsUnlocked(){
        for (int i = 0; i < CardDeckManager.itemImages.length; i++) {
            if(!this.itemSlots[i].unlocked){
                return false;
            }
        }

        return true;
    }

    private boolean allStickiesUnlocked(){
        for (int i = 0; i < CardDeckManager.backImages.length; i++) {
            if(!this.stickySlots[i].unlocked){
                return false;
            }
        }

        return true;
    }

    /**
     * Maps a uniform roll in 0–599 to a character index. 0–10 gives 7 (11/600), each later band of
     * ten values gives the next index up to 42 at 351–360, and 361–599 returns -1, a miss
     * (239/600). Example: a roll of 125 falls in 121–130 and returns 19. Indices 0–6 are never
     * returned.
     */
    private int pickRandomCharacterIndex(){
        int num = (int)(Math.random() * 600);
        if(num <= 10){//0 - 10 (11/600)
            return 7;
        } else if(num <= 20){
            return 8;
        } else if(num <= 30){
            return 9;
        } else if(num <= 40){
            return 10;
        } else if(num <= 50){
            return 11;
        } else if(num <= 60){
            return 12;
        } else if(num <= 70){
            return 13;
        } else if(num <= 80){
            return 14;
        } else if(num <= 90){
            return 15;
        } else if(num <= 100){
            return 16;
        } else if(num <= 110){
            return 17;
        } else if(num <= 120){
            return 18;
        } else if(num <= 130){
            return 19;
        } else if(num <= 140){
            return 20;
        } else if(num <= 150){
            return 21;
        } else if(num <= 160){
            return 22;
        } else if(num <= 170){
            return 23;
        } else if(num <= 180){
            return 24;
        } else if(num <= 190){
            return 25;
        } else if(num <= 200){
            return 26;
        } else if(num <= 210){
            return 27;
        } else if(num <= 220){
            return 28;
        } else if(num <= 230){
            return 29;
        } else if(num <= 240){
            return 30;
        } else if(num <= 250){
            return 31;
        } else if(num <= 260){
            return 32;
        } else if(num <= 270){
            return 33;
        } else if(num <= 280){
            return 34;
        } else if(num <= 290){
            return 35;
        } else if(num <= 300){
            return 36;
        } else if(num <= 310){
            return 37;
        } else if(num <= 320){
            return 38;
        } else if(num <= 330){
            return 39;
        } else if(num <= 340){
            return 40;
        } else if(num <= 350){
            return 41;
        } else if(num <= 360){
            return 42;
        } else{
            return -1;
        }
    }

    /**
     * Collects the indices still locked and returns one chosen with equal odds, or -1 when none is
     * left; the rescue step in drawReward() and drawRemaining() both check for that -1.
     */
    private int pickRandomLockedCharacter(){
        List<Integer> lockedIndices = new ArrayList<Integer>();

        for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
            if(!this.characterSlots[i].unlocked){
                lockedIndices.add(i);
            }
        }

        int count = lockedIndices.size();
        if(count == 0){
            return -1;
        }

        // Math.random() is below 1, so index runs from 0 to count-1. With three locked slots, a
        // roll of 0.7 gives index 2.
        int index = (int)(Math.random() * count);
        return lockedIndices.get(index);
    }

    /**
     * Same banding over 0–249: 0–10 gives item 8, each later ten values gives the next index up to
     * 19 at 111–120, and 121–249 misses with -1 (129/250). Example: a roll of 57 lands in 51–60
     * and returns 13.
     */
    private int pickRandomItemIndex(){
        int num = (int)(Math.random() * 250);
        if(num <= 10){//0 - 10 (11/250)
            return 8;
        } else if(num <= 20){
            return 9;
        } else if(num <= 30){
            return 10;
        } else if(num <= 40){
            return 11;
        } else if(num <= 50){
            return 12;
        } else if(num <= 60){
            return 13;
        } else if(num <= 70){
            return 14;
        } else if(num <= 80){
            return 15;
        } else if(num <= 90){
            return 16;
        } else if(num <= 100){
            return 17;
        } else if(num <= 110){
            return 18;
        } else if(num <= 120){
            return 19;
        } else{
            return -1;
        }
    }

    /**
     * Picks among locked items with equal odds, or returns -1 when every item is unlocked.
     */
    private int pickRandomLockedItem(){
        List<Integer> lockedIndices = new ArrayList<Integer>();

        for (int i = 0; i < CardDeckManager.itemImages.length; i++) {
            if(!this.itemSlots[i].unlocked){
                lockedIndices.add(i);
            }
        }

        int count = lockedIndices.size();
        if(count == 0){
            return -1;
        }

        int index = (int)(Math.random() * count);
        return lockedIndices.get(index);
    }

    /**
     * Roll over 0–269: 0–10 gives sticky 6, each following ten values gives the next index up to
     * 19 at 131–140, and 141–269 returns -1 (129/270). Example: a roll of 0 returns 6, and a roll
     * of 141 misses.
     */
    private int pickRandomStickyIndex(){
        int num = (int)(Math.random() * 270);
        if(num <= 10){//0 - 10 (11/270)
            return 6;
        } else if(num <= 20){
            return 7;
        } else if(num <= 30){
            return 8;
        } else if(num <= 40){
            return 9;
        } else if(num <= 50){
            return 10;
        } else if(num <= 60){
            return 11;
        } else if(num <= 70){
            return 12;
        } else if(num <= 80){
            return 13;
        } else if(num <= 90){
            return 14;
        } else if(num <= 100){
            return 15;
        } else if(num <= 110){
            return 16;
        } else if(num <= 120){
            return 17;
        } else if(num <= 130){
            return 18;
        } else if(num <= 140){
            return 19;
        } else{
            return -1;
        }
    }

    /**
     * Picks among locked stickies with equal odds, or returns -1 when none remain.
     */
    private int pickRandomLockedSticky(){
        List<Integer> lockedIndices = new ArrayList<Integer>();

        for (int i = 0; i < CardDeckManager.backImages.length; i++) {
            if(!this.stickySlots[i].unlocked){
                lockedIndices.add(i);
            }
        }

        int count = lockedIndices.size();
        if(count == 0){
            return -1;
        }

        int index = (int)(Math.random() * count);
        return lockedIndices.get(index);
    }

	/**
	 * The unlock flag is written to MemoPrefs as well as memory, so it survives the next load().
	 */
	public void setItemUnlocked(int slot, boolean unlock){
		this.itemSlots[slot].unlocked = unlock;
		MemoPrefs.getInstance().putBoolean(CardDeckManager.itemPrefKeys[slot], unlock);
	}

	/**
	 * Used flags are kept only in memory; load() builds new slots, so they read false again
	 * afterwards.
	 */
	public void setItemUsed(int slot, boolean use){
		this.itemSlots[slot].used = use;
	}

	/**
	 * Writes through to MemoPrefs in the same way as setItemUnlocked(); slot must be 0–19.
	 */
	public void setStickyUnlocked(int slot, boolean unlock){
		this.stickySlots[slot].unlocked = unlock;
		MemoPrefs.getInstance().putBoolean(CardDeckManager.stickyPrefKeys[slot], unlock);
	}

	/**
	 * Memory only, like setItemUsed().
	 */
	public void setStickyUsed(int slot, boolean use){
		this.stickySlots[slot].used = use;
	}

	/**
	 * Returns the pesoThumbs id that load() stored, not the pesoImages id.
	 */
	public int getCharacterImage(int slot){
		return this.characterSlots[slot].imageId;
	}
	public boolean isCharacterUsed(int slot){
		return this.characterSlots[slot].used;
	}
	
	/**
	 * Returns the itemThumbs id set by load().
	 */
	public int getItemImage(int slot){
		return this.itemSlots[slot].imageId;
	}
	public boolean isItemUsed(int slot){
		return this.itemSlots[slot].used;
	}
	
	/**
	 * Returns four distinct locked character indices in random order when at least five are
	 * locked, and null otherwise, so with four or fewer locked the caller gets null. Nothing is
	 * unlocked or marked used here.
	 */
	public List<Integer> pickLockedCharacters(){
		ArrayList<Integer> lockedList = new ArrayList<Integer>();
		for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
			if(!isCharacterUnlocked(i)){
				lockedList.add(i);
			}
		}

		if(lockedList.size() >= 5){
			//4匹落とす
			Collections.shuffle(lockedList);
			ArrayList<Integer> ret = new ArrayList<Integer>();
			ret.add(lockedList.get(0));
			ret.add(lockedList.get(1));
			ret.add(lockedList.get(2));
			ret.add(lockedList.get(3));
			return ret;
		}else{
			return null;
		}
	}
	
	public int getStickyImage(int slot){
		return this.stickySlots[slot].imageId;
	}
	public boolean isStickyUsed(int slot){
		return this.stickySlots[slot].used;
	}
	
	/**
	 * Must run before any other instance method. It rebuilds every slot from MemoPrefs and clears
	 * all used flags.
	 */
	public void load(){
		MemoPrefs p = MemoPrefs.getInstance();
		
        // Each slot is created anew, so any earlier used flag is dropped. imageId comes from the
        // thumb array and unlocked from the stored flag, or from the default at the same index
        // when MemoPrefs falls back.
        for (int i = 0; i < CardDeckManager.backImages.length; i++) {
            this.stickySlots[i] = new StickySlot();
            this.stickySlots[i].imageId = CardDeckManager.backThumbs[i];
            this.stickySlots[i].unlocked = p.getBoolean(CardDeckManager.stickyPrefKeys[i], CardDeckManager.stickyDefaults[i]);
        }

        for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
            this.characterSlots[i] = new CharacterSlot();
            this.characterSlots[i].imageId = CardDeckManager.pesoThumbs[i];
            this.characterSlots[i].unlocked = p.getBoolean(CardDeckManager.characterPrefKeys[i], CardDeckManager.characterDefaults[i]);
        }
        
        for (int i = 0; i < CardDeckManager.itemImages.length; i++) {
            this.itemSlots[i] = new ItemSlot();
            this.itemSlots[i].imageId = CardDeckManager.itemThumbs[i];
            this.itemSlots[i].unlocked = p.getBoolean(CardDeckManager.itemPrefKeys[i], CardDeckManager.itemDefaults[i]);
        }
        
        // One-time step: the flag is set before the unlocks, so this block never runs again for
        // the same MemoPrefs. Thresholds for the three kinds interleave in steps of 40, each kind
        // stepping by 120. For example, score 250 unlocks stickies 6 and 7, characters 7 and 8,
        // and items 8 and 9.
        if(!p.isInitialized()){
        	//すでに一定のスコアを達成している場合は各カードを最初から使用状態にする
        	p.setInitialized(true);
        	// Each unlock goes through the setters, so it is written to MemoPrefs as well as to
        	// the slot.
        	int score = p.getScore();
        	if(score >= 80){setStickyUnlocked(6, true);}
        	if(score >= 200){setStickyUnlocked(7, true);}
        	if(score >= 320){setStickyUnlocked(8, true);}
        	if(score >= 440){setStickyUnlocked(9, true);}

        	if(score >= 120){setCharacterUnlocked(7, true);}
        	if(score >= 240){setCharacterUnlocked(8, true);}
        	if(score >= 360){setCharacterUnlocked(9, true);}
        	if(score >= 480){setCharacterUnlocked(10, true);}
        	
        	if(score >= 40){setItemUnlocked(8, true);}
        	if(score >= 160){setItemUnlocked(9, true);}
        	if(score >= 280){setItemUnlocked(10, true);}
        	if(score >= 400){setItemUnlocked(11, true);}
        }
    }

	public boolean isCharacterUnlocked(int index){
		return this.characterSlots[index].unlocked;
	}

    //全アイテムが入手済みであればtrue
    public boolean allUnlocked(){

        // Gives the same answer as combining allStickiesUnlocked(), allCharactersUnlocked() and
        // allItemsUnlocked(), and returns at the first locked slot.
        for (int i = 0; i < CardDeckManager.backImages.length; i++) {
            if(!this.stickySlots[i].unlocked){
                return false;
            }
        }

        for (int i = 0; i < CardDeckManager.pesoImages.length; i++) {
            if(!this.characterSlots[i].unlocked){
                return false;
            }
        }

        for (int i = 0; i < CardDeckManager.itemImages.length; i++) {
            if(!this.itemSlots[i].unlocked){
                return false;
            }
        }

        return true;
    }

    public boolean isItemUnlocked(int index){
		return this.itemSlots[index].unlocked;
	}
	
	public boolean isStickyUnlocked(int index){
		return this.stickySlots[index].unlocked;
	}
	
	/**
	 * Rolls kind 1, 2 or 3 with equal odds, then that kind's weighted index. Only a locked index
	 * counts as a hit; a hit unlocks the slot in memory and MemoPrefs and marks it used. Example:
	 * kind 2 with roll 125 gives character 19, and if 19 is already unlocked the draw is a miss.
	 */
	public DrawResult drawReward(){
		DrawResult result = new DrawResult();
		
        int kind = (int)(Math.random() * 3) + 1;
        if(kind == 1){
            result.kind = kind;
            int index1 = pickRandomStickyIndex();
            if(index1 != -1){
                if(!isStickyUnlocked(index1)){
                    result.drawn = true;
                    result.index = index1;
                    this.setStickyUnlocked(index1, true);
                    this.setStickyUsed(index1, true);
                }
            }
        } else if(kind == 2){
            result.kind = kind;
            int index1 = pickRandomCharacterIndex();
            if(index1 != -1){
                if(!isCharacterUnlocked(index1)){
                    result.drawn = true;
                    result.index = index1;
                    this.setCharacterUnlocked(index1, true);
                    // used is set with each unlock made by a draw; in this class only load() and
                    // the used setters clear it.
                    this.setCharacterUsed(index1, true);
                }
            }
        } else if(kind == 3){
            result.kind = kind;
            int index1 = pickRandomItemIndex();
            if(index1 != -1){
                if(!isItemUnlocked(index1)){
                    result.drawn = true;
                    result.index = index1;
                    this.setItemUnlocked(index1, true);
                    this.setItemUsed(index1, true);
                }
            }
        }

        if(!result.drawn){
            //ハズレ
            int drawCount = MemoPrefs.getInstance().getDrawCount();
            // A miss while the stored count is below 10 only increments it. With a count of 10 or
            // more, the miss becomes a pick among locked slots of the rolled kind. Starting from
            // 0, ten misses raise the count to 10, and the eleventh miss triggers the rescue.
            if(drawCount < 10){
                MemoPrefs.getInstance().setDrawCount(drawCount + 1);
                return result;
            } else{
                //救済処置
                if(kind == 1){
                    int index = pickRandomLockedSticky();
                    // If the rolled kind has no locked slot, the result stays a miss and the count
                    // is not reset, so the next miss tries the rescue again.
                    if(index == -1){
                        return result;
                    }

                    result.kind = kind;
                    result.drawn = true;
                    result.index = index;
                    this.setStickyUnlocked(index, true);
                    this.setStickyUsed(index, true);
                } else if(kind == 2){
                    int index = pickRandomLockedCharacter();
                    if(index == -1){
                        return result;
                    }

                    result.kind = kind;
                    result.drawn = true;
                    result.index = index;
                    this.setCharacterUnlocked(index, true);
                    this.setCharacterUsed(index, true);
                } else if(kind == 3){
                    int index = pickRandomLockedItem();
                    if(index == -1){
                        return result;
                    }

                    result.kind = kind;
                    result.drawn = true;
                    result.index = index;
                    this.setItemUnlocked(index, true);
                    this.setItemUsed(index, true);
                } else{//あり得ないはず
                    return result;
                }
            }
        }

        //成功していればカウントリセット
        MemoPrefs.getInstance().setDrawCount(0);

		return result;
	}

    //未入手のアイテムから１つドロップ
    public DrawResult drawRemaining(){
        // Unlike drawReward(), this skips the weighted index roll and leaves the miss counter in
        // MemoPrefs untouched.
        DrawResult result = new DrawResult();

        boolean allStickiesUnlocked = allStickiesUnlocked();
        boolean allCharactersUnlocked = allCharactersUnlocked();
        boolean allItemsUnlocked = allItemsUnlocked();

        //すべてのアイテムが入手済みであれば特に何もしない
        if(allStickiesUnlocked && allCharactersUnlocked && allItemsUnlocked){
            // Returns kind 0, drawn false and index -1 when nothing is locked.
            return result;
        }

        int kind = 0;

        // Chooses with equal odds among the kinds that still have a locked slot. With all stickies
        // unlocked but characters and items not, kind is 2 or 3 at 1/2 each; with all three kinds
        // open, 1–3 at 1/3 each.
        if(allStickiesUnlocked){
            if(allCharactersUnlocked){
                kind = 3;
            } else if(allItemsUnlocked){
                kind = 2;
            } else{
                kind = (int)(Math.random() * 2) + 2;
            }
        } else{
            if(allCharactersUnlocked){
                if(allItemsUnlocked){
                    kind = 1;
                } else{
                    int randomNum = (int)(Math.random() * 2) + 1;
                    if(randomNum == 1){
                        kind = 1;
                    } else{
                        kind = 3;
                    }
                }
            } else{
                if(allItemsUnlocked){
                    kind = (int)(Math.random() * 2) + 1;
                } else{
                    kind = (int)(Math.random() * 3) + 1;
                }
            }
        }

        // The chosen kind had a locked slot in the checks above, so the pick finds one.
        // result.kind is set only when an index comes back.
        if(kind == 1){
            int index = pickRandomLockedSticky();
            if(index != -1){
                result.kind = 1;
                result.drawn = true;
                result.index = index;
                this.setStickyUnlocked(index, true);
                this.setStickyUsed(index, true);
            }
        } else if(kind == 2){
            int index = pickRandomLockedCharacter();
            if(index != -1){
                result.kind = 2;
                result.drawn = true;
                result.index = index;
                this.setCharacterUnlocked(index, true);
                this.setCharacterUsed(index, true);
            }
        } else if(kind == 3){
            int index = pickRandomLockedItem();
            if(index != -1){
                result.kind = 3;
                result.drawn = true;
                result.index = index;
                this.setItemUnlocked(index, true);
                this.setItemUsed(index, true);
            }
        }

        return result;
    }

	/**
	 * Writes through to MemoPrefs like the other unlock setters; slot must be 0–42.
	 */
	public void setCharacterUnlocked(int slot, boolean unlock){
		this.characterSlots[slot].unlocked = unlock;
		MemoPrefs.getInstance().putBoolean(CardDeckManager.characterPrefKeys[slot], unlock);
	}
	/**
	 * Memory only; load() resets it.
	 */
	public void setCharacterUsed(int slot, boolean use){
		this.characterSlots[slot].used = use;
	}
	
	
	/**
	 * The three slot types share the same fields: imageId holds a thumbnail resource id, unlocked
	 * mirrors the stored flag, and used is set by draw unlocks and reset by load().
	 */
	private static class StickySlot{
		public int imageId = 0;
		public boolean unlocked = false;
		public boolean used = false;
	};

	private static class CharacterSlot{
		public int imageId = 0;
		public boolean unlocked = false;
		public boolean used = false;
	};

	private static class ItemSlot{
		public int imageId = 0;
		public boolean unlocked = false;
		public boolean used = false;
	};
	
}
