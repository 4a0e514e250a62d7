/*
 * Models cards as an integer index whose rank cycles from 1 to 13, and works out which board cards
 * a played card collects and whether it takes the trick. findCaptures is the entry point. It
 * branches on board size, on the card with index 19 and on the played rank, then fills a
 * caller-supplied list of board positions and sets the played card's captured flag. For number
 * cards it tallies ranks 1 to 10 with countRank and passes the tallies to buildCombination, which
 * greedily packs them into groups adding up to a target. A whole-trick capture is detected by
 * comparing how many card values came back with the board size.
 */
package tormelor.cards;

import java.util.ArrayList;

/**
 * One card: an identity index, the rank derived from it, and a flag that findCaptures raises when
 * this card, as the played card, takes the trick.
 */
public class Card2 {
    /**
     * Source of the rank; findCaptures treats the value 19 specially wherever it appears, on the
     * board or as the played card.
     */
    public int index;
    /**
     * findCaptures only ever sets this to true, so a caller that reuses the object must reset it
     * itself.
     */
    public boolean captured;
    /**
     * 1 to 13 for a non-negative index; findCaptures reads 11, 12 and 13 as Jack, Queen and King
     * and 1 to 10 as number cards.
     */
    public int rank;

    /**
     * Rank cycles as the index grows: index 0 gives 1, 12 gives 13, 13 gives 1 again, and 19 gives
     * 7. Java's % keeps the sign, so a negative index can give rank 0 or less, e.g. -1 gives 0.
     */
    Card2(int index){
        this.index = index;
        captured = false ;
        rank = index % 13 + 1;
    }

    /**
     * Linear count of cards whose rank equals the argument; an empty list gives 0. findCaptures
     * calls it once per rank 1 to 10 to build the tallies for buildCombination.
     */
    static int countRank(ArrayList<Card2> cards,int rank){
        int count =0 ;
        for (int i = 0; i < cards.size(); i++) {
            if(cards.get(i).rank == rank)
                count++;
        }
        return count;
    }

    /**
     * Greedily packs cards of ranks 1 to 10, given as per-rank counts, into groups that each add
     * up to sum, and returns the value of every card used, group after group. Each case tries its
     * groupings in a fixed order, and a loop keeps taking a grouping while the counts allow, so
     * earlier patterns win and the result is one greedy packing, not a search. The counts are int
     * parameters, so decrementing them leaves the caller's tallies untouched. findCaptures
     * compares the list's size with the board size.
     */
    public static ArrayList<Integer> buildCombination(int onecount,int twocount,int thrcount,
                                                        int firecount,int fivcount,int sixcount,
                                                        int svncount,int eithcount,int nincount,
                                                        int tencount, int sum){
        // Values of every card placed in a group; its size is the number of cards consumed.
        ArrayList<Integer> occurs = new ArrayList<>();
        // Boxed constants appended to occurs, each equal to the rank it stands for.
        Integer one = 1, two = 2, thr = 3, fir = 4, fiv = 5, six = 6, svn = 7, eit = 8, nin = 9, ten = 10;
        // Each case only uses ranks no larger than its sum and ends by taking every single card
        // equal to the sum, one per group. From sum 5 upward no group is made of ones alone.
        switch(sum){
            // Only rank-1 cards make 1, so each of them is taken.
            case 1:
                while(onecount > 0){
                    occurs.add(one);
                    onecount--;
                }
                break;
            case 2:
                // Ones are paired while at least two remain; an odd one is left out, e.g. three
                // ones give [1,1] with one unused.
                while(onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    onecount -= 2;
                }
                while (twocount > 0){
                    occurs.add(two);
                    twocount--;
                }
                break;
            case 3:
                // An if, so at most one triple of ones is taken. E.g. ones=4, twos=1: the triple
                // leaves one 1, which then pairs with the 2, giving [1,1,1,1,2].
                if(onecount > 2){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    onecount -= 3;
                }
                while(onecount > 0 && twocount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    onecount --; twocount--;
                }
                while (thrcount > 0){
                    occurs.add(thr);
                    thrcount--;
                }
                break;
            case 4:
                // Taken only when exactly four ones are present, and at most once; with five ones
                // this group is skipped and the ones go to 1+1+2 or 1+3 below.
                if(onecount == 4){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    onecount -= 4;
                }
                while(twocount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    onecount -= 2; twocount--;
                }
                while(thrcount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(thr);
                    onecount -= 1; thrcount--;
                }
                // Pairs of twos come after the groups using ones, so twos already spent on 1+1+2
                // are not available here.
                while(twocount > 1){
                    occurs.add(two);
                    occurs.add(two);
                    twocount -= 2;
                }
                while (firecount > 0){
                    occurs.add(fir);
                    firecount--;
                }
                break;
            case 5:
                // Larger groups come first. E.g. ones=3, twos=1, threes=1: this loop takes
                // 1,1,1,2, leaving no ones or twos, so the 3 finds no partner and the result is
                // [1,1,1,2] with the 3 unused.
                while(twocount > 0 && onecount > 2){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    onecount -= 3; twocount--;
                }
                while(thrcount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(thr);
                    onecount -= 2; thrcount--;
                }
                while(twocount > 1 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(two);
                    onecount -= 1; twocount -= 2;
                }
                while(firecount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(fir);
                    onecount -= 1; firecount--;
                }
                while(thrcount > 0 && twocount > 0){
                    occurs.add(thr);
                    occurs.add(two);
                    thrcount--;twocount--;
                }
                while(fivcount>0){
                    occurs.add(fiv);
                    fivcount--;
                }
                break;
            case 6:
                // Four-card groups are tried before three- and two-card ones. E.g. ones=2, twos=2,
                // fours=1 gives [1,1,2,2] and leaves the 4, because 1+1+4 needs the ones already
                // used.
                while(twocount > 1 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(two);
                    onecount -= 2; twocount -= 2;
                }
                while(thrcount > 0 && onecount > 2){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(thr);
                    onecount -= 3; thrcount--;
                }
                while(thrcount > 0 && twocount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(thr);
                    onecount -= 1; twocount -= 1; thrcount--;
                }
                while (firecount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(fir);
                    onecount -= 2; firecount--;
                }
                // An if, so at most one 2+2+2 group is taken however many twos remain.
                if(twocount > 2){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    twocount -= 3;
                }
                while(fivcount > 0 && onecount > 0){
                    occurs.add(fiv);
                    occurs.add(one);
                    fivcount--; onecount--;
                }
                while(thrcount > 1){
                    occurs.add(thr);
                    occurs.add(thr);
                    thrcount -= 2;
                }
                while(firecount > 0 && twocount > 0){
                    occurs.add(fir);
                    occurs.add(two);
                    twocount--; firecount--;
                }
                while(sixcount > 0){
                    occurs.add(six);
                    sixcount--;
                }
                break;
            case 7:
                // Values inside a group are appended in varying order (here the 4 first). Only
                // which values occur matters to findCaptures, which matches them against board
                // ranks.
                while(onecount > 2 && firecount > 0){
                    occurs.add(fir);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    onecount -= 3; firecount--;
                }
                while(onecount > 1 && thrcount > 0 && twocount > 0){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(thr);
                    onecount -= 2; twocount--; thrcount--;
                }
                while(onecount > 0 && twocount > 2){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(one);
                    onecount--; twocount -= 3;
                }
                while(firecount > 0 && twocount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(fir);
                    onecount--; twocount--; firecount--;
                }
                while(onecount > 0 && thrcount > 1){
                    occurs.add(thr);
                    occurs.add(thr);
                    occurs.add(one);
                    onecount--; thrcount -= 2;
                }
                while(thrcount > 0 && twocount > 1){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(thr);
                    thrcount--; twocount -= 2;
                }
                while (fivcount > 0 && onecount > 1){
                    occurs.add(fiv);
                    occurs.add(one);
                    occurs.add(one);
                    fivcount--; onecount -= 2;
                }
                while(onecount > 0 && sixcount > 0){
                    occurs.add(one);
                    occurs.add(six);
                    onecount--; sixcount--;
                }
                while(fivcount > 0 && twocount > 0){
                    occurs.add(fiv);
                    occurs.add(two);
                    fivcount--; twocount--;
                }
                while(firecount > 0 && thrcount > 0){
                    occurs.add(fir);
                    occurs.add(thr);
                    firecount--; thrcount--;
                }
                while(svncount>0){
                    occurs.add(svn);
                    svncount--;
                }
                break;
            case 8:
                // Four-card groups lead: 1+1+1+5, 1+1+2+4, 1+1+3+3, 1+2+2+3 and 2+2+2+2, before
                // the three- and two-card splits and the single eights.
                while(fivcount > 0 && onecount > 2){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(fiv);
                    onecount -= 3; fivcount--;
                }
                while(firecount > 0 && twocount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(fir);
                    onecount -= 2; twocount--; firecount--;
                }
                while(thrcount > 1 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(thr);
                    onecount -= 2; thrcount -= 2;
                }
                while(twocount>1 && thrcount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(thr);
                    twocount -= 2; thrcount--; onecount--;
                }
                // A while, unlike the single-use ifs in smaller sums, so every full set of four
                // twos is consumed.
                while(twocount > 3){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    twocount -= 4;
                }
                while(sixcount >0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(six);
                    onecount -= 2; sixcount--;
                }
                while(twocount > 0 && fivcount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(fiv);
                    onecount--; twocount--; fivcount--;
                }
                while(thrcount > 0 && firecount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(fir);
                    onecount--; thrcount--; firecount--;
                }
                while(firecount > 0 && twocount > 1){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(fir);
                    twocount -= 2; firecount--;
                }
                while(thrcount > 1 && twocount > 0){
                    occurs.add(thr);
                    occurs.add(thr);
                    occurs.add(two);
                    twocount--; thrcount -= 2;
                }
                while(firecount > 1){
                    occurs.add(fir);
                    occurs.add(fir);
                    firecount -= 2;
                }
                while(fivcount>0 && thrcount>0){
                    occurs.add(fiv);
                    occurs.add(thr);
                    fivcount --;thrcount--;
                }
                while(sixcount >0 && twocount > 0){
                    occurs.add(two);
                    occurs.add(six);
                    twocount--; sixcount--;
                }
                while(svncount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(svn);
                    onecount--; svncount--;
                }
                while(eithcount > 0){
                    occurs.add(eit);
                    eithcount--;
                }
                break;
            case 9:
                // The two five-card splits, 1+1+1+1+5 and 2+2+2+2+1, are tried before any
                // four-card one.
                while(fivcount> 0 && onecount > 3){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(fiv);
                    fivcount--; onecount -= 4;
                }
                while(twocount > 3 && onecount > 0){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(one);
                    twocount -= 4; onecount--;
                }
                while(sixcount > 0 && onecount > 2){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(six);
                    onecount -= 3; sixcount--;
                }
                while(fivcount > 0 && twocount > 0 && onecount >1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(fiv);
                    onecount -= 2; fivcount--; twocount--;
                }
                while(firecount > 0 && thrcount > 0 && onecount >1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(fir);
                    onecount -= 2; firecount--; thrcount--;
                }
                while(firecount > 0 && twocount>1 && onecount>0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(fir);
                    twocount-=2; onecount--; firecount--;
                }
                while(thrcount > 1 && twocount > 0 && onecount >0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(thr);
                    occurs.add(thr);
                    thrcount -=2; onecount--; twocount--;
                }
                while(twocount > 2 && thrcount > 0){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(thr);
                    thrcount--; twocount -=3;
                }
                while(svncount > 0 && onecount >1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(svn);
                    onecount -= 2; svncount--;
                }
                while(sixcount > 0 && twocount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(six);
                    twocount--; onecount--; sixcount--;
                }
                while(fivcount > 0 && twocount > 1){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(fiv);
                    fivcount--; twocount -= 2;
                }
                while(fivcount > 0 && thrcount > 0 && onecount >0){
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(fiv);
                    onecount--; fivcount--; thrcount--;
                }
                while(twocount > 0 && thrcount > 0 && firecount > 0){
                    occurs.add(thr);
                    occurs.add(two);
                    occurs.add(fir);
                    twocount--; thrcount--; firecount--;
                }
                // Three threes go together only after every group mixing threes with ones, twos or
                // fours has had its turn.
                while(thrcount > 2){
                    occurs.add(thr);
                    occurs.add(thr);
                    occurs.add(thr);
                    thrcount -= 3;
                }
                while(firecount > 1 && onecount > 0){
                    occurs.add(one);
                    occurs.add(fir);
                    occurs.add(fir);
                    firecount -=2; onecount--;
                }
                while(firecount > 0 && fivcount > 0){
                    occurs.add(fir);
                    occurs.add(fiv);
                    firecount--; fivcount --;
                }
                while(sixcount > 0 && thrcount > 0){
                    occurs.add(thr);
                    occurs.add(six);
                    sixcount--; thrcount--;
                }
                while(twocount > 0 && svncount > 0){
                    occurs.add(two);
                    occurs.add(svn);
                    svncount--; twocount--;
                }
                while(onecount > 0 && eithcount > 0){
                    occurs.add(one);
                    occurs.add(eit);
                    eithcount--; onecount--;
                }
                while(nincount>0){
                    occurs.add(nin);
                    nincount--;
                }
                break;
            case 10:
                // Five-card splits 1+1+1+1+6 and 1+2+2+2+3 come first, then four-card ones, then
                // three- and two-card ones, then single tens.
                while(sixcount > 0 && onecount > 3){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(six);
                    sixcount--; onecount -= 4;
                }
                while(thrcount > 0 && twocount > 2 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(thr);
                    thrcount--; twocount -= 3; onecount--;
                }
                while(svncount >0 && onecount > 2){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(svn);
                    onecount -= 3; svncount--;
                }
                while(sixcount > 0 && twocount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(six);
                    onecount -= 2; twocount--; sixcount--;
                }
                while(fivcount > 0 && thrcount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(fiv);
                    onecount -= 2; thrcount--; fivcount--;
                }
                while(fivcount > 0 && twocount > 1 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(fiv);
                    onecount--; twocount -= 2; fivcount--;
                }
                while (firecount > 1 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(fir);
                    occurs.add(fir);
                    onecount -= 2; firecount -=2;
                }
                // The only group with four different ranks: one each of 1, 2, 3 and 4.
                while(firecount > 0 && thrcount > 0 && twocount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(thr);
                    occurs.add(fir);
                    onecount--; twocount--; thrcount--; firecount--;
                }

                while(firecount > 0 && twocount > 2){
                    occurs.add(fir);
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(two);
                    twocount -= 3; firecount--;
                }
                while(thrcount > 1 && twocount > 1){
                    occurs.add(two);
                    occurs.add(two);
                    occurs.add(thr);
                    occurs.add(thr);
                    thrcount -= 2; twocount -= 2;
                }
                while(thrcount > 2 && onecount > 0){
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(thr);
                    occurs.add(thr);
                    thrcount -= 3; onecount--;
                }
                while(eithcount > 0 && onecount > 1){
                    occurs.add(one);
                    occurs.add(one);
                    occurs.add(eit);
                    onecount -= 2; eithcount--;
                }
                while(svncount > 0 && twocount >0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(two);
                    occurs.add(svn);
                    twocount--; onecount--; svncount--;
                }
                while(sixcount > 0 && thrcount > 0 && onecount > 0){
                    occurs.add(one);
                    occurs.add(thr);
                    occurs.add(six);
                    thrcount--; onecount--; sixcount--;
                }
                while(sixcount > 0 && twocount > 1){
                    occurs.add(six);
                    occurs.add(two);
                    occurs.add(two);
                    sixcount--; twocount -= 2;
                }
                while(firecount > 0 && fivcount > 0 && onecount > 0){
                    occurs.add(fiv);
                    occurs.add(fir);
                    occurs.add(one);
                    onecount--; fivcount --; firecount--;
                }
                while(fivcount > 0 && thrcount > 0 && twocount > 0){
                    occurs.add(thr);
                    occurs.add(two);
                    occurs.add(fiv);
                    fivcount--; thrcount--; twocount--;
                }
                while(firecount > 1 && twocount > 0){
                    occurs.add(fir);
                    occurs.add(two);
                    occurs.add(fir);
                    twocount-- ; firecount -= 2;
                }
                while(firecount > 0 && thrcount > 1){
                    occurs.add(thr);
                    occurs.add(thr);
                    occurs.add(fir);
                    firecount--; thrcount -= 2;
                }
                // Fives pair only with each other here, after 1+4+5 and 2+3+5 have used what they
                // can.
                while(fivcount > 1){
                    occurs.add(fiv);
                    occurs.add(fiv);
                    fivcount -= 2;
                }
                while(firecount > 0 && sixcount>0){
                    occurs.add(six);
                    occurs.add(fir);
                    firecount--; sixcount--;
                }
                while(thrcount>0 && svncount>0){
                    occurs.add(thr);
                    occurs.add(svn);
                    svncount--; thrcount--;
                }
                while(twocount > 0 && eithcount > 0){
                    occurs.add(two);
                    occurs.add(eit);
                    twocount--; eithcount--;
                }
                while(onecount > 0 && nincount > 0){
                    occurs.add(one);
                    occurs.add(nin);
                    nincount--; onecount--;
                }
                // With only tens on the board every card fits a group, so the result size equals
                // their count.
                while(tencount > 0){
                    occurs.add(ten);
                    tencount--;
                }
                break;
            // Any other sum adds nothing, so the caller gets an empty list.
            default:
        }
        return occurs;
    }
    /**
     * Adds the board positions the played card collects to captureIndices and sets
     * cardPlayed.captured when it takes the trick; boardCards itself is never changed. Positions
     * are added in ascending order with no duplicates. captureIndices should be empty on entry,
     * because the King/Queen branch compares its size with the board size. The card with index 19
     * is checked before rank, so it never reaches the rank branches as a played card.
     */
    public static void findCaptures(ArrayList<Card2> boardCards,ArrayList<Integer> captureIndices,Card2 cardPlayed) {
        // An empty board adds no positions and leaves captured unchanged.
        if (boardCards.size() == 0)
            return;

        //-------------------------------handling a capturable board card----------------------------------------------
        /*if the table contains only one card ---> either it's captured, or it can only capture one card, and can't
        involve a combination in their trickeries*/
        if (boardCards.size() == 1) {
            // On a one-card board holding index 19, any played card takes the trick.
            if (boardCards.get(0).index == 19) //if the card is a Jocker, then both cards are capturable
                cardPlayed.captured = true;
            else {
                // Any other played card returns before position 0 is recorded, so the list stays
                // empty.
                if (boardCards.get(0).rank == 11) { //if the card is a Jack, it can only be captured by Jack or jocker
                    if (cardPlayed.rank == 11 || cardPlayed.index == 19)
                        cardPlayed.captured = true;
                    else
                        return;
                } else {
                    // A mismatching played rank 11 passes both tests without returning, so it
                    // still collects position 0 while captured stays false. E.g. board 5 and a
                    // played Jack give [0] and no trick. Any other mismatch returns with nothing.
                    if (cardPlayed.index == 19 || boardCards.get(0).rank == cardPlayed.rank)
                        cardPlayed.captured = true;
                    else if (cardPlayed.rank != 11)
                        return;
                }
            }
            // Reached by every capture above and by the mismatching rank-11 play; the lone card
            // sits at position 0.
            captureIndices.add(0);
            return;
        }
        //-------------------------------Handling A jocker Card---------------------------------------------------------
        /*Steps:
        * first, check that the cards on the table contain at most one kind among (King,Queen,Jack,number cards)
        * then, if only number cards are found, the trick is captured when all of them form a combination of one sum
        * else if a King or a Queen is found, the trick is captured
        * in every case all the cards on the table are collected*/
        if (cardPlayed.index == 19) {
            // Flags, not counts: each becomes 1 if at least one card of that kind is on the board,
            // so their sum is the number of kinds present. A board card with index 19 has rank 7
            // and counts as a number card here.
            int queens, kings, jacks, lows;
            queens=kings=jacks=lows=0;
            for (int i = 0; i < boardCards.size(); i++) {
                if(boardCards.get(i).rank == 13)
                    kings = 1;
                else if(boardCards.get(i).rank == 12)
                    queens = 1;
                else if(boardCards.get(i).rank == 11)
                    jacks = 1;
                else if(boardCards.get(i).rank < 11)
                    lows = 1;
            }

            //at max one kind from the famous 3 group and the number cards can be included in the cards
            if(kings+queens+jacks+lows <= 1) {
                //if the famous 3 group contains no one of theses cards then the cards captured can have any sum
                if (kings + queens + jacks < 1) {
                    // With only number cards, every target from 1 to 10 is tried, and the trick is
                    // taken if any greedy packing uses all board cards. E.g. board 2,2,4: sum 2
                    // uses [2,2], 2 cards; sum 4 uses [2,2] then [4], 3 cards, equal to the board
                    // size.
                    ArrayList<Integer> combination  = new ArrayList<>();
                    int onecount = countRank(boardCards, 1);
                    int twocount = countRank(boardCards, 2);
                    int thrcount = countRank(boardCards, 3);
                    int firecount = countRank(boardCards, 4);
                    int fivcount = countRank(boardCards, 5);
                    int sixcount = countRank(boardCards, 6);
                    int svncount = countRank(boardCards, 7);
                    int eithcount = countRank(boardCards, 8);
                    int nincount = countRank(boardCards, 9);
                    int tencount = countRank(boardCards, 10);
                    for (int sum = 1; sum < 11; sum++) {
                        // Empties the previous result; the variable is then rebound to the new
                        // list buildCombination returns.
                        combination.clear();
                        combination = buildCombination(onecount, twocount, thrcount, firecount,fivcount, sixcount, svncount, eithcount, nincount, tencount, sum);
                        // Sizes are comparable because every board card has a rank from 1 to 10
                        // here and so is in the tallies; equality means none was left over, and
                        // the loop stops at the first such sum.
                        if (boardCards.size() == combination.size()) {
                            cardPlayed.captured = true;
                            break;
                        }
                    }
                } else if (kings == 1 || queens == 1)
                    cardPlayed.captured = true;
            }
            // Mixed boards, all-Jack boards and number boards with no full packing still hand over
            // every position; only the captured flag differs.
            for (int i = 0; i < boardCards.size(); i++)
                captureIndices.add(i);
            return;
        }
        //---------------------------------Trickeries----------------------------------------------------------------
        //a King or a Queen collects the cards of its own rank, and captures the trick if all cards are of that rank
        //a Jack collects all the cards on the table
        //a number card collects the number cards forming combinations that sum to its rank
        if(cardPlayed.rank == 12 || cardPlayed.rank == 13){
            // Collects each board card of the played rank; the rest stay uncollected.
            for (int i = 0; i < boardCards.size(); i++) {
                if(boardCards.get(i).rank == cardPlayed.rank)
                    captureIndices.add(i);
            }
            // True only when every board card has the played rank, given captureIndices started
            // empty. E.g. Q,Q with a played Q takes the trick, while Q,K only collects the Queen.
            if(boardCards.size() == captureIndices.size())
                cardPlayed.captured = true;
        }else if(cardPlayed.rank == 11){
            // On a board of two or more cards, a played rank 11 collects every position but never
            // sets captured.
            for (int i = 0; i < boardCards.size(); i++) {
                    captureIndices.add(i);
            }
        }else if(cardPlayed.rank < 11){
            //new arraylist contains the number cards on the table
                ArrayList<Card2> filteredCards = new ArrayList<>();
            // Cards of rank 11 to 13 are left out so the tallies cover ranks 1 to 10 only; such
            // cards are never matched below.
            for (int i = 0; i < boardCards.size(); i++) {
                if(boardCards.get(i).rank < 11)
                    filteredCards.add(boardCards.get(i));
            }
            // Tallies come from the filtered list, so ranks above 10 do not affect them.
            int onecount = countRank(filteredCards, 1);
            int twocount = countRank(filteredCards, 2);
            int thrcount = countRank(filteredCards, 3);
            int firecount = countRank(filteredCards, 4);
            int fivcount = countRank(filteredCards, 5);
            int sixcount = countRank(filteredCards, 6);
            int svncount = countRank(filteredCards, 7);
            int eithcount = countRank(filteredCards, 8);
            int nincount = countRank(filteredCards, 9);
            int tencount = countRank(filteredCards, 10);
            // The played rank, 1 to 10, is the target sum, so only board ranks up to it can be
            // consumed.
            ArrayList<Integer> combination = buildCombination(onecount, twocount, thrcount, firecount,fivcount, sixcount, svncount, eithcount, nincount, tencount, cardPlayed.rank);
            //all cards on the table are used in the combinations ---> capture the cards
            if (boardCards.size() == combination.size()) {
                // Equal sizes require a board with no rank above 10 and every card placed in a
                // group, since combination holds number values only.
                for (int i = 0; i < boardCards.size(); i++)
                    captureIndices.add(i);
                cardPlayed.captured = true;
            }else{
                //adding the specific cards included in the one possible combinations
                for(int i=0; i<boardCards.size(); i++) {
                    for (int j = 0; j < combination.size(); j++) {
                        // The Integer from the list is unboxed for the comparison, so values
                        // compare numerically. Each board position claims the first matching
                        // value, and remove(j) with an int drops that entry by position, so one
                        // value cannot claim two cards. E.g. a played 5 on board 2,3,K gives
                        // combination [3,2]; positions 0 and 1 are collected, the K is not, and
                        // captured stays false.
                        if (combination.get(j) == boardCards.get(i).rank) {
                            captureIndices.add(i);
                            combination.remove(j);
                            break;
                        }
                    }
                }
            }
        }
    }
}
