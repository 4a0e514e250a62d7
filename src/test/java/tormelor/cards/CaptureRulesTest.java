package tormelor.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Card2's captures and sums, and CardTableAnimator's choice of a card; indices are 0-51, rank index % 13 + 1. */
public class CaptureRulesTest {
    static ArrayList<Card2> board(int... indices) {
        ArrayList<Card2> cards = new ArrayList<>();
        for (int i : indices) cards.add(new Card2(i));
        return cards;
    }

    /** The board indices that the played card takes, and whether it takes the trick. */
    static String play(int played, int... board) {
        ArrayList<Integer> taken = new ArrayList<>();
        Card2 card = new Card2(played);
        ArrayList<Card2> cards = board(board);
        // board-marked reports whether findCaptures set captured on any board card, as opposed to
        // the played card.
        Card2.findCaptures(cards, taken, card);
        boolean boardMarked = false;
        for (Card2 c : cards) boardMarked |= c.captured;
        return taken + (card.captured ? " captured" : "") + (boardMarked ? " board-marked" : "");
    }

    @Test
    public void aCardOnASingleBoardCard() {
        // The rank is index % 13 + 1, so 4 and 17 are 5s, 18 is a 6, and 10 and 23 are jacks.
        assertEquals("[0] captured", play(4, 17));        // 5 on 5
        assertEquals("[]", play(4, 18));                  // 5 on 6
        assertEquals("[]", play(4, 10));                  // 5 on a jack
        assertEquals("[0] captured", play(23, 10));       // jack on a jack
        assertEquals("[0]", play(10, 4));                 // a jack takes a number card without the trick
        assertEquals("[0] captured", play(19, 2));        // card 19 on anything
        assertEquals("[0] captured", play(4, 19));        // anything on card 19 takes the trick
    }

    @Test
    public void numberCardsTakeTheCardsThatSumToTheirRank() {
        // Here 1 is a 2, 15 is a 3 and 16 is a 4, so 2 + 3 = 5. A card left on the board means the
        // trick is not taken.
        assertEquals("[0, 1] captured", play(4, 1, 15));  // 5 takes 2 + 3
        assertEquals("[0, 1]", play(4, 1, 15, 16));       // 5 takes 2 + 3 and leaves the 4
        assertEquals("[]", play(4, 12, 11));              // 5 takes no king or queen
    }

    @Test
    public void kingsQueensAndJacks() {
        // 12, 25 and 38 are kings and 4 is a 5, so the king skips board index 1.
        assertEquals("[0, 2]", play(12, 25, 4, 38));      // a king takes the kings only
        assertEquals("[0, 1] captured", play(11, 24, 37)); // a queen on queens takes the trick
        assertEquals("[0, 1, 2]", play(10, 12, 4, 5));    // a jack takes all, never the trick
    }

    @Test
    public void card19TakesAllAndTheTrickOnOneKindThatSums() {
        // 2 and 15 are 3s and 3 is a 4, so 3 + 3 + 4 = 10.
        assertEquals("[0, 1, 2] captured", play(19, 2, 15, 3)); // 3, 3 and 4 make 10
        assertEquals("[0, 1] captured", play(19, 12, 25));      // kings only
        assertEquals("[0, 1]", play(19, 12, 4));                // a king and a number card
        assertEquals("[0, 1]", play(19, 10, 4));                // a jack and a number card
    }

    @Test
    public void buildCombinationGroupsCardsGreedilyBySum() {
        // The first ten arguments count the cards of values 1 to 10, and the last is the sum
        // wanted. The returned values add up to it, e.g. 1+1+1+2 = 5 and 6+4 = 10, and the list is
        // empty when the sum can't be reached.
        assertEquals(Arrays.asList(1, 1, 1, 2), Card2.buildCombination(3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 5));
        assertEquals(Arrays.asList(1, 1, 1), Card2.buildCombination(5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3));
        assertEquals(Arrays.asList(2, 2), Card2.buildCombination(0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 4));
        assertEquals(Arrays.asList(6, 4), Card2.buildCombination(0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 10));
        assertTrue(Card2.buildCombination(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11).isEmpty());
    }

    static int choose(int[] hand, int... board) {
        // choosePile returns the index in getTableCards of the card to play.
        CardTableAnimator seat = new CardTableAnimator();
        for (int i : hand) seat.getTableCards().add(new Card(i));
        ArrayList<Card> stock = new ArrayList<>();
        for (int i : board) stock.add(new Card(i));
        return seat.choosePile(stock);
    }

    @Test
    public void theComputerPrefersTheTrickThenCapturesThenItsLowestCard() {
        assertEquals(0, choose(new int[]{8}, 3));                // one card: no choice
        assertEquals(1, choose(new int[]{12, 4}, 17));           // the 5 takes the trick
        // 20 and 33 are both 8s, so index 2 is chosen over card 19 at index 0.
        assertEquals(2, choose(new int[]{19, 8, 20}, 33));       // an 8 takes the trick before card 19
        assertEquals(0, choose(new int[]{19, 8}, 2));            // card 19 when nothing else takes the trick
        // 7, 2 and 5 are an 8, a 3 and a 6, and none takes the king, so the 3 at index 1 is
        // played.
        assertEquals(1, choose(new int[]{7, 2, 5}, 12));         // nothing captures: the lowest rank
        // 10 is a jack, 8 a 9 and 3 a 4, so the 4 at index 2 is played.
        assertEquals(2, choose(new int[]{10, 8, 3}));            // an empty board: the lowest card but the jack
        assertEquals(1, choose(new int[]{1, 10}, 12, 11));       // a jack clears a board that nothing else takes
        // 13 and 0 are aces, 2 is a 3 and 14 is a 2. The 3 takes two cards where the ace takes
        // only one.
        assertEquals(1, choose(new int[]{13, 2}, 0, 14, 12));    // most cards taken: the 3 takes 1 + 2
    }

    @Test
    public void markedCardsScoreTheBasraValueOrTheJackValue() {
        CardTableAnimator seat = new CardTableAnimator();
        List<Card> deck = seat.getDeck();
        // 4 and 30 are 5s and 10 is a jack. The two flipped cards add basraValue and jackValue,
        // and the unflipped 30 adds nothing.
        for (int i : new int[]{4, 10, 30}) deck.add(new Card(i));
        deck.get(0).flipped = deck.get(1).flipped = true;
        ArrayList<Card> pile = new ArrayList<>();
        int frames = 0;
        while (seat.moveSelectedToPile(pile) != -1) frames++;
        assertEquals(tormelor.Settings.basraValue + tormelor.Settings.jackValue, seat.score);
        assertEquals(2, pile.size());
        assertTrue(seat.done);
        assertFalse(deck.get(0).flipped);
        // Two cards moved over 36 frames, 18 each, and moving a card clears its flipped mark.
        assertEquals(2 * 18, frames);
    }

    @Test
    public void capturesAreSweptToThePileTheTrickMarkedAndTheTableSettlesOnTheDealGrid() {
        // The settled y follows aspectRatio: (3 - 2.9 * 2) * 1.5 / 6 = -0.7. The settled x is 3.1
        // / 8 = 0.3875.
        tormelor.ScreenState.aspectRatio = 1.5f;
        SpriteAnimator table = new SpriteAnimator();
        // The played 3 takes the 2 and the ace, so three cards reach the pile and the 5 is left
        // first.
        for (int i : new int[]{1, 13, 30, 41}) table.getSprites().add(new Card(i)); // 2, 1, 5, then a 3 played
        ArrayList<Card> pile = new ArrayList<>();
        table.buildLinks();
        while (!table.sweepOut(0, pile)) ;
        assertEquals(3, pile.size());
        assertEquals(30, table.getSprites().get(0).index);
        while (!table.settle()) ;
        assertEquals((3 - 2.9f * 2) * 1.5f / 6, table.getSprites().get(0).y, 1e-4);
        assertEquals(3.1f / 8, table.getSprites().get(0).x, 1e-4);

        // 17 and 30 are both 5s. The board empties, and only the played card, last in the pile, is
        // flipped to mark the trick.
        table.getSprites().add(new Card(17)); // a 5 on the 5 takes the trick
        table.buildLinks();
        while (!table.sweepOut(0, pile)) ;
        assertTrue(table.getSprites().isEmpty());
        assertEquals(5, pile.size());
        assertFalse(pile.get(3).flipped);
        assertTrue(pile.get(4).flipped);
    }
}
