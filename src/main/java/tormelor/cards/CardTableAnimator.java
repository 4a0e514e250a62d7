/*
 * Animates cards on a table frame by frame and picks which table card a selection should go to.
 * Each animation method is called once per frame. It reads and advances the shared step counter,
 * and on its first frame it works out the whole distance to travel. Each call then moves the card
 * by a fixed fraction, and the last call either hands the card to a destination list or returns
 * true. Every animation shares step, moveX/moveY, dealX/dealY, turnStep and offsetX/offsetY, so
 * only one may run at a time, and one left unfinished must be cleared with resetStep. choosePile
 * runs Card2.findCaptures for each table card on fresh copies of the selections, then ranks the
 * table cards by locks, captures and rank.
 */
package tormelor.cards;

import tormelor.Dimensions;
import tormelor.GlBuffers;
import tormelor.ScreenState;
import tormelor.Settings;

import java.util.ArrayList;

/**
 * Owns the deck and tableCards lists it animates; callers move cards from these lists into their
 * own hand or pile lists through the methods below.
 */
public class CardTableAnimator {
    /**
     * Full distance the card travels in a move-to-pile or move-from-table animation, worked out on
     * step 0 and applied in equal slices; moveX is taken from the card's y and moveY from its x.
     */
    float moveX;
    float moveY;
    /**
     * Same for the deal animations, which apply it in ninths.
     */
    float dealX;
    float dealY;
    /**
     * Spin change to undo over the current animation, divided by its frame count on each call.
     */
    float turnStep;
    /**
     * Per-card distances for animateSpread and animateLayout, indexed like tableCards; offsetX
     * holds y distances and offsetY holds x distances.
     */
    float[] offsetX;
    float[] offsetY;
    /**
     * When set, arriving rank-11 cards score its height and other cards score its width, in place
     * of the Settings values.
     */
    public Dimensions scoring=null;
    /**
     * Set by the deal methods when the deck runs out; cleared only by resetFinished.
     */
    public boolean finished=false;
    public int dealtCount=0;
    /**
     * Deck index of the card the move-selected methods are moving, or -1 before one is picked.
     */
    int selectedIndex=-1;
    /**
     * Set when a move-selected method finds no flipped card in the deck.
     */
    public boolean done=false;
    /**
     * Frame counter shared by every animation; each method returns it to 0 when it finishes.
     */
    int step=0;
    /**
     * Rebuilt on each choosePile call with one Card2 per table card, in table order.
     */
    ArrayList<Card2> pileStates=new ArrayList<>();
    public boolean ready=true;
    ArrayList<Card> deck = new ArrayList<>();
    ArrayList<Card> tableCards = new ArrayList<>();
    public int score=0;

    public int turns=0;

    /**
     * Returns an index into tableCards. With exactly one table card it returns 0 without
     * simulating; with none, every loop is skipped and it also returns 0.
     */
    public int choosePile(ArrayList<Card> selections) {
        if (tableCards.size() == 1) return 0;
        pileStates.clear();
        // Each table card gets its own fresh Card2 copies of the selections, so captures found for
        // one pile are kept apart from those found for another.
        ArrayList<ArrayList<Card2>> simulated = new ArrayList<>();
        ArrayList<ArrayList<Integer>> results = new ArrayList<>();

        for (int i = 0; i < tableCards.size(); i++) results.add(new ArrayList<>());
        for (int i = 0; i < tableCards.size(); i++) {
            simulated.add(new ArrayList<>());
            for (int j = 0; j < selections.size(); j++)
                simulated.get(i).add(new Card2(selections.get(j).index));
        }

        for (int i = 0; i < tableCards.size(); i++)
            pileStates.add(new Card2(tableCards.get(i).index));
        // The results lists and the captured flags left by findCaptures are all that the ranking
        // below reads.
        for (int i = 0; i < tableCards.size(); i++) {
            Card2.findCaptures(simulated.get(i), results.get(i), pileStates.get(i));
        }

        boolean[] locked = new boolean[tableCards.size()];
        for (int i = 0; i < tableCards.size(); i++) {
            locked[i] = anyLocked(simulated.get(i), pileStates.get(i));
        }

        int best = 0;
        boolean foundLocked = false;
        int lowestRank = 0;
        boolean jackLocked = false;
        int jackSource = 0;

        // First priority is the locked card, other than index 19, with the lowest rank, taking the
        // earliest on ties; a locked index-19 card wins only when no other card is locked, and the
        // last such card is the one used.
        for (int i = 0; i < tableCards.size(); i++) {
            if (locked[i]) {
                if (tableCards.get(i).index != 19) {
                    if (!foundLocked || tableCards.get(i).rank < tableCards.get(best).rank) {
                        best = i;
                    }
                    foundLocked = true;
                } else {
                    jackSource = i;
                    jackLocked = true;
                }
            }
        }

        if (foundLocked) return best;
        if (jackLocked) return jackSource;

        // A card counts as a jack here when its rank is 11 or its index is 19; an empty table
        // leaves both flags true and takes the noJacks branch.
        boolean allJacks = true;
        boolean noJacks = true;
        for (int i = 0; i < tableCards.size(); i++) {
            if (tableCards.get(i).rank == 11 || tableCards.get(i).index == 19) {
                noJacks = false;
            } else {
                allJacks = false;
            }
        }

        boolean hasAnyMatch = false;
        for (int i = 0; i < tableCards.size(); i++) {
            if (results.get(i).size() != 0) hasAnyMatch = true;
        }
        // Example: results sizes [0,2,2] with ranks [5,9,3]. The first card with a result is 1, no
        // later size is larger, and the tie loop moves to 2 because 3 < 9, so 2 is returned.
        if (noJacks) {
            if (hasAnyMatch) {
                int index = 0;
                for (int j = 0; j < tableCards.size(); j++) {
                    if (results.get(j).size() != 0) {
                        index = j;
                        break;
                    }
                }
                for (int j = index + 1; j < tableCards.size(); j++) {
                    if (results.get(j).size() > results.get(index).size())
                        index = j;
                }
                // Each switch lowers the rank among cards tied on the largest capture count, so
                // the loop ends on the lowest-ranked of them.
                for (int j = 0; j < tableCards.size(); j++) {
                    if (results.get(j).size() == results.get(index).size() &&
                            tableCards.get(j).rank < tableCards.get(index).rank) {
                        index = j;
                    }
                }
                return index;
            } else {
                // Without captures, the plain lowest rank wins, the earliest card on ties.
                int index = 0;
                for (int j = 1; j < tableCards.size(); j++) {
                    if (tableCards.get(j).rank < tableCards.get(index).rank) {
                        index = j;
                    }
                }
                return index;
            }
        } else if (allJacks) {
            // Only rank 11 can be returned here; a table holding only index-19 cards falls through
            // to best, which is 0.
            for (int i = 0; i < tableCards.size(); i++) {
                if (tableCards.get(i).rank == 11) {
                    return i;
                }
            }
        } else {
            // A mixed table without captures returns the lowest-ranked non-jack. The first loop
            // seeds index with the first non-jack, which exists because allJacks is false.
            if (!hasAnyMatch) {
                int index = 0;
                for (int i = 0; i < tableCards.size(); i++) {
                    if (tableCards.get(i).rank != 11 && tableCards.get(i).index != 19) {
                        index = i;
                        break;
                    }
                }
                for (int j = index + 1; j < tableCards.size(); j++) {
                    if (tableCards.get(j).rank == 11 || tableCards.get(j).index == 19) continue;
                    if (tableCards.get(j).rank < tableCards.get(index).rank) {
                        index = j;
                    }
                }
                return index;
            } else if (selections.size() >= 2 || (tableCards.size() == 2 && selections.size() == 1)) {
                for (int i = 0; i < tableCards.size(); i++) {
                    if (tableCards.get(i).rank == 11) {
                        return i;
                    }
                }
            }
        }

        // foundLocked is false at this point, so best is still 0.
        return best;
    }
    public void addScore(int s) {
        score+=s;
    }
    /**
     * Types 2 and 0 return true on the tenth call, with the cards on target; any other type moves
     * nothing, leaves step alone and returns false.
     */
    public boolean animateSpread(int type) {
        switch (type) {
            case 2:
                // The distances are captured once on step 0, so every later frame moves a fixed
                // tenth and ten frames cover the whole distance.
                if (step == 0) {
                    offsetX = new float[tableCards.size()];
                    offsetY = new float[tableCards.size()];
                    for (int i = 0; i < tableCards.size(); i++) {
                        // The y target is (2 - (i%4)*2) * aspectRatio / 6, so i%4 = 0..3 gives
                        // 2/6, 0, -2/6 and -4/6 of aspectRatio, and cards four apart share a
                        // target; the x target is viewHalfHeight.
                        offsetX[i] = tableCards.get(i).y - (2 - (i % 4) * 2) * ScreenState.aspectRatio / 6;
                        offsetY[i] = tableCards.get(i).x - (ScreenState.viewHalfHeight * 8F) / 8;
                    }
                }
                for (int i = 0; i < tableCards.size(); i++) {
                    tableCards.get(i).y -= (offsetX[i]) / 10;
                    tableCards.get(i).x -= (offsetY[i]) / 10;
                }
                step++;
                if (step == 10) {
                    step=0;
                    return true;
                }
                break;
            case 0:
                if (step == 0) {
                    offsetX = new float[tableCards.size()];
                    offsetY = new float[tableCards.size()];
                    for (int i = 0; i < tableCards.size(); i++) {
                        // Columns run the other way: (2 - (3 - i%4)*2) gives -4/6, -2/6, 0 and 2/6
                        // of aspectRatio; the x target is -6/8 of viewHalfHeight.
                        offsetX[i] = tableCards.get(i).y - (2 - ((3 - (i % 4)) * 2)) * ScreenState.aspectRatio / 6;
                        offsetY[i] = tableCards.get(i).x - (ScreenState.viewHalfHeight * -6F) / 8;
                    }
                }
                for (int i = 0; i < tableCards.size(); i++) {
                    tableCards.get(i).y -= (offsetX[i]) / 10;
                    tableCards.get(i).x -= (offsetY[i]) / 10;
                }
                step++;
                if (step == 10) {
                    step=0;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Moves the table cards into one of four layouts.
     *
     * @param model animation model 0-3
     */
    public boolean animateLayout(int model) {
        // Models 0 and 2 reuse animateSpread's targets. Each model sets spin on the last frame
        // instead of easing it: 0 for models 0 and 2, 90 for models 1 and 3. Any other model
        // returns false and leaves step alone.
        switch (model) {
            case 0:
                if (step == 0) {
                    offsetX = new float[tableCards.size()];
                    offsetY = new float[tableCards.size()];
                    for (int i = 0; i < tableCards.size(); i++) {
                        offsetX[i] = tableCards.get(i).y - (2 - ((3 - (i % 4)) * 2)) * ScreenState.aspectRatio / 6;
                        offsetY[i] = tableCards.get(i).x - (ScreenState.viewHalfHeight * -6F) / 8;
                    }
                }
                for (int i = 0; i < tableCards.size(); i++) {
                    tableCards.get(i).y -= (offsetX[i]) / 10;
                    tableCards.get(i).x -= (offsetY[i]) / 10;
                }
                step++;
                if (step == 10) {
                    step=0;
                    for (int i = 0; i < tableCards.size(); i++) {
                        tableCards.get(i).spin = 0;
                    }
                    return true;
                }
                break;
            case 1:
                if (step == 0) {
                    offsetX = new float[tableCards.size()];
                    offsetY = new float[tableCards.size()];
                    for (int i = 0; i < tableCards.size(); i++) {
                        // The target x is cardWidth*(i - 1 + 0.12), so i = 0 lands at -0.88 widths
                        // and i = 1 at 0.12; the target y is aspectRatio less a quarter of the
                        // card height.
                        offsetX[i] = tableCards.get(i).y - (ScreenState.aspectRatio - (GlBuffers.cardHeight / 4));
                        offsetY[i] = tableCards.get(i).x - ((-2 * GlBuffers.cardWidth) + (GlBuffers.cardWidth) * (i + 1) + (GlBuffers.cardWidth * 0.12F));
                    }
                }
                for (int i = 0; i < tableCards.size(); i++) {
                    tableCards.get(i).y -= (offsetX[i]) / 10;
                    tableCards.get(i).x -= (offsetY[i]) / 10;
                }
                step++;
                if (step == 10) {
                    step=0;
                    for (int i = 0; i < tableCards.size(); i++) {
                        tableCards.get(i).spin = 90;
                    }
                    return true;

                }
                break;
            case 2:
                if (step == 0) {
                    offsetX = new float[tableCards.size()];
                    offsetY = new float[tableCards.size()];
                    for (int i = 0; i < tableCards.size(); i++) {
                        offsetX[i] = tableCards.get(i).y - (2 - (i % 4) * 2) * ScreenState.aspectRatio / 6;
                        offsetY[i] = tableCards.get(i).x - (ScreenState.viewHalfHeight * 8F) / 8;
                    }
                }
                for (int i = 0; i < tableCards.size(); i++) {
                    tableCards.get(i).y -= (offsetX[i]) / 10;
                    tableCards.get(i).x -= (offsetY[i]) / 10;
                }
                step++;
                if (step == 10) {
                    step=0;
                    for (int i = 0; i < tableCards.size(); i++) {
                        tableCards.get(i).spin = 0;
                    }
                    return true;
                }
                break;
            case 3:
                if (step == 0) {
                    offsetX = new float[tableCards.size()];
                    offsetY = new float[tableCards.size()];
                    for (int i = 0; i < tableCards.size(); i++) {
                        // The row runs the other way: the target x is cardWidth*(2.12 - i), so i =
                        // 0 lands at 2.12 widths and i = 1 at 1.12; the target y is -aspectRatio
                        // less half the card height.
                        offsetX[i] = tableCards.get(i).y - (-ScreenState.aspectRatio - (GlBuffers.cardHeight / 2));
                        offsetY[i] = tableCards.get(i).x - ((2 * GlBuffers.cardWidth) - (GlBuffers.cardWidth) * i + (GlBuffers.cardWidth * 0.12F));
                    }
                }
                for (int i = 0; i < tableCards.size(); i++) {
                    tableCards.get(i).y -= (offsetX[i]) / 10;
                    tableCards.get(i).x -= (offsetY[i]) / 10;
                }
                step++;
                if (step == 10) {
                    step=0;
                    for (int i = 0; i < tableCards.size(); i++) {
                        tableCards.get(i).spin = 90;
                    }
                    return true;
                }
                break;
        }
        return false;

    }

    /**
     * Moves the last flipped deck card to the pile
     * @param pile selected pile
     * @return -1 when no card is flipped, 0 when a card arrived, 1 while moving
     */
    public int moveSelectedToPile(ArrayList<Card> pile) {
        // One call picks the card and returns 1 without moving it, sixteen calls move it, and the
        // next call scores and transfers it and returns 0, so a full move takes eighteen calls.
        int count = 0;
        if(selectedIndex==-1) {
            // The highest-index flipped deck card is picked; when none is flipped, done is set and
            // -1 is returned.
            for (int i = deck.size() - 1; i > -1; i--) {
                if (deck.get(i).flipped) {
                    count++;
                }
            }

            // the card is picked on one call and moved on the following ones
            if (count != 0)
                for (int i = deck.size() - 1; i > -1; i--) {
                    if (deck.get(i).flipped) {
                        selectedIndex = i;
                        return 1;
                    }
                }
            else {
                done=true;
                return -1;
            }
        }
        // On arrival the score grows by scoring.height for a rank-11 card or scoring.width for any
        // other, falling back to Settings.jackValue and Settings.basraValue when scoring is null.
        if(step==16) {
            if (deck.get(selectedIndex).rank == 11) {
                if (scoring != null) {
                    score += scoring.height;
                } else score += Settings.jackValue;
            } else {
                if (scoring != null) {
                    score += scoring.width;
                } else score += Settings.basraValue;
            }
            // The card is added before it is removed, so selectedIndex still points at it;
            // resetting selectedIndex lets the next call pick a new card.
            pile.add(deck.get(selectedIndex));
            deck.remove(selectedIndex);
            step=0;
            selectedIndex=-1;
            return 0;
        }
        else if(step==0) {
            // The target is the slot pile.size() will fill, in three columns: size%3 = 0, 1 and 2
            // gives -2.8/6, -0.8/6 and 1.2/6 of aspectRatio. Rows use integer division: sizes 0-2
            // give 3.1/8 of viewHalfHeight and sizes 3-5 give 1.1/8.
            moveX=deck.get(selectedIndex).y - (3-(2.9f-pile.size()%3)*2) * ScreenState.aspectRatio / 6;
            moveY=(deck.get(selectedIndex).x - (3.1F-(pile.size()/3)*2) * ScreenState.viewHalfHeight / 8);

        }
        deck.get(selectedIndex).y -=( moveX) / 16;
        deck.get(selectedIndex).x -= (moveY) / 16;
        step++;
        return 1;
    }

    /**
     * Turns and moves the last flipped deck card to the pile
     * @param pile selected pile
     * @return -1 when no card is flipped, 0 when a card arrived, 1 while moving
     */
    public int moveSelectedRotated(ArrayList<Card> pile) {
        // Same eighteen-call sequence, return codes and scoring as moveSelectedToPile, but spin is
        // also eased to 0 in sixteen equal slices.
        int count = 0;
        if(selectedIndex==-1) {
            for (int i = deck.size() - 1; i > -1; i--) {
                if (deck.get(i).flipped) {
                    count++;
                }
            }

            // the card is picked on one call and moved on the following ones
            if (count != 0)
                for (int i = deck.size() - 1; i > -1; i--) {
                    if (deck.get(i).flipped) {
                        selectedIndex = i;
                        return 1;
                    }
                }
            else {
                done=true;
                return -1;
            }
        }
        if(step==16) {
            if (deck.get(selectedIndex).rank == 11) {
                if (scoring != null) {
                    score += scoring.height;
                } else score += Settings.jackValue;
            } else {
                if (scoring != null) {
                    score += scoring.width;
                } else score += Settings.basraValue;
            }
            pile.add(deck.get(selectedIndex));
            deck.remove(selectedIndex);
            step=0;
            selectedIndex=-1;
            return 0;
        }
        else if(step==0) {
            moveX=deck.get(selectedIndex).y - (3-(2.9f-pile.size()%3)*2) * ScreenState.aspectRatio / 6;
            moveY=(deck.get(selectedIndex).x - (3.1F-(pile.size()/3)*2) * ScreenState.viewHalfHeight / 8);
            turnStep=deck.get(selectedIndex).spin - 0;
        }
        deck.get(selectedIndex).y -=( moveX) / 16;
        deck.get(selectedIndex).x -= (moveY) / 16;
        deck.get(selectedIndex).spin -= (turnStep) / 16;
        step++;
        return 1;
    }

    /**
     * Deals cards from the deck to the hand one by one with animation
     *
     * @param hand hand will receive dealt cards
     * @param dir  direction of deal
     * @return deal status 0-dealing 2-end
     */
    public int dealToPile(ArrayList<Card> hand, int dir) {
        // An empty deck ends at once with finished set and 2 returned; the card dealt is always
        // deck.get(0).
        if (deck.isEmpty()) {
            finished = true;
            return 2;
        }

        // Nine moving calls (steps 0 to 8) bring the card to its spot and the tenth moves it into
        // hand, so each card takes ten calls; 2 is returned as soon as a transfer empties the
        // deck.
        if (step == 9) {
            hand.add(deck.get(0));
            deck.remove(0);
            dealtCount++;
            step=0;
            if (deck.isEmpty()) {
                finished = true;
                return 2;
            }
        } else {
            if (step == 0) {
                // Only dir 0 and 2 set new offsets here. Dir 0 aims at y = 3/8 aspectRatio, x =
                // 5.3/8 viewHalfHeight; dir 2 aims at y = -5/8 aspectRatio, x = -3.3/8
                // viewHalfHeight. Any other dir leaves dealX and dealY as the last deal set them.
                switch (dir) {
                    case 0:
                        dealX = deck.get(0).y - (3 * ScreenState.aspectRatio / 8);
                        dealY = deck.get(0).x - (5.3F * ScreenState.viewHalfHeight / 8);
                        break;
                    case 2:
                        dealX = deck.get(0).y + (5 * ScreenState.aspectRatio / 8);
                        dealY = deck.get(0).x + (3.3F * ScreenState.viewHalfHeight / 8);
                        break;
                }
            }
            deck.get(0).y -= dealX / 9;
            deck.get(0).x -= dealY / 9;
            step++;
        }
        return 0;
    }

    /**
     * Same ten-call cycle and return codes as dealToPile, but spin is eased too: to 90 for dir 0
     * and 2, and to 0 for dir 1 and 3.
     */
    public int dealRotated(ArrayList<Card> hand, int dir) {
        if (deck.isEmpty()) {
            finished = true;
            return 2;
        }

        if (step == 9) {
            hand.add(deck.get(0));
            deck.remove(0);
            dealtCount++;
            step=0;
            if (deck.isEmpty()) {
                finished = true;
                return 2;
            }
        } else {
            if (step == 0) {
                switch (dir) {
                    case 0:
                        // Dir 0 targets y = -(5/8 aspectRatio + 1.5 card widths), x = -3.3/8
                        // viewHalfHeight. Dir 1 targets y = -4/8 aspectRatio with the same x. Dir
                        // 2 targets y = 2/8 aspectRatio + one card width, x = 5.3/8
                        // viewHalfHeight, and dir 3 targets y = 3/8 aspectRatio with that same x.
                        dealX = deck.get(0).y + ((5 * ScreenState.aspectRatio / 8) + (GlBuffers.cardWidth * 1.5f));
                        dealY = deck.get(0).x + (3.3F * ScreenState.viewHalfHeight / 8);
                        turnStep = deck.get(0).spin - 90;
                        break;
                    case 1:
                        dealX = deck.get(0).y + (4 * ScreenState.aspectRatio / 8);
                        dealY = deck.get(0).x + (3.3F * ScreenState.viewHalfHeight / 8);
                        turnStep = deck.get(0).spin - 0;
                        break;
                    case 2:
                        dealX = deck.get(0).y - ((2 * ScreenState.aspectRatio / 8) + (GlBuffers.cardWidth * 1f));
                        dealY = deck.get(0).x - (5.3F * ScreenState.viewHalfHeight / 8);
                        turnStep = deck.get(0).spin - 90;
                        break;
                    case 3:
                        dealX = deck.get(0).y - (3 * ScreenState.aspectRatio / 8);
                        dealY = deck.get(0).x - (5.3F * ScreenState.viewHalfHeight / 8);
                        turnStep = deck.get(0).spin - 0;
                        break;
                }
            }
            deck.get(0).y -= dealX / 9;
            deck.get(0).x -= dealY / 9;
            deck.get(0).spin-=turnStep/9;
            step++;
        }
        return 0;
    }



    /**
     * Returns the field itself, so changes a caller makes show up in later animations.
     */
    public  ArrayList<Card> getDeck() {
        return deck;
    }

    public  ArrayList<Card> getTableCards() {
        return tableCards;
    }

    /**
     * Returns true as soon as the hand card or any simulated card is marked captured; with an
     * empty list only handCard is checked.
     */
    public boolean anyLocked(ArrayList<Card2> cards, Card2 handCard) {
        if (handCard.captured) {
            return true;
        }
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).captured) {
                return true;
            }
        }
        return false;
    }

    /**
     * Twenty-four moving calls are followed by one call that appends tableCards[i] to pile,
     * removes it and returns true. The removal shifts later table indices down by one, and i has
     * to name the same card on every call.
     */
    public boolean moveFromTable(int i, ArrayList<Card> pile, boolean turnable) {
        if (step == 24) {
            tableCards.get(i).angle = 0;
            pile.add(tableCards.get(i));
            tableCards.remove(i);
            step=0;
            return true;
        } else if (step == 0) {
            // Targets the same three-column pile slot as the move-selected methods, chosen from
            // pile.size() on step 0.
            moveX= tableCards.get(i).y - (3 - (2.9F - pile.size() % 3) * 2) * ScreenState.aspectRatio / 6;
            moveY = (tableCards.get(i).x - (3.1F - (pile.size() / 3) * 2) * ScreenState.viewHalfHeight / 8);
            turnStep = tableCards.get(i).spin - 0;
        }
        // If angle starts at 0, the thirteenth frame reaches -91, wraps to 90 and marks the card
        // face down; the last eleven frames bring it to 13 before the transfer resets it to 0.
        if (turnable) {
            tableCards.get(i).angle -= 7;
            if (tableCards.get(i).angle < -89.9) {
                tableCards.get(i).angle = 90;
                tableCards.get(i).faceDown = true;
            }
        }
        tableCards.get(i).y -= (moveX) / 24;
        tableCards.get(i).x -= (moveY) / 24;
        // Spin is eased to 0 in twenty-four equal slices alongside the move.
        tableCards.get(i).spin -= turnStep / 24;
        step++;
        return false;
    }

    public void resetFinished() {
        finished = false;
    }

    public void resetDealt() {
        dealtCount = 0;
    }

    /**
     * Needed when an animation is left unfinished, since the next one would otherwise start from a
     * mid-count step and skip computing its distances.
     */
    public void resetStep() {
        step=0;
    }
}
