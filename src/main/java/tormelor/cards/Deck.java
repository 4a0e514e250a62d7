/*
 * Holds a list of cards and animates its front card into another list, one frame per call. The
 * frame counter, the per-move offsets and the static frameCount all carry over between calls.
 * arrangeLayout or arrangeLayoutMode stacks every card on one spot and records layout, which later
 * sets how many frames a move lasts. A move's first frame fixes the offset from the card to its
 * target slot, and each frame then removes one frameCount-th of it. The call after the last frame
 * hands the card over and resets frame, and callers repeat until the return value reports four
 * cards in the target.
 */
package tormelor.cards;

import tormelor.GlBuffers;
import tormelor.ScreenState;

import java.security.SecureRandom;
import java.util.ArrayList;

public class Deck
{
	/**
	 * Static, so a count chosen by one deck's first step is seen by every deck; 24 matters only
	 * until a first step overwrites it.
	 */
	private static int frameCount = 24;
	private int frame;
	/**
	 * Offset from the moving card to its target, fixed on a move's first frame; dx is applied to y
	 * and dy to x.
	 */
	private float dx = 0;
	private float dy = 0;
	/**
	 * Spin still to remove, so spin reaches its target value after frameCount frames.
	 */
	private float dAngle = 0;
	SecureRandom random;
	int layout;
	ArrayList<Card> cards;
	/**
	 * Set when a card in position 4 must travel back along its path and go to the end of cards.
	 */
	boolean moving;

	public Deck(ArrayList<Integer> aCards)
	{
		random = new SecureRandom();
		frame = 0;
		cards = new ArrayList<Card>();
		for (int i = 0; i < aCards.size(); ++i)
		{
			// Each value becomes a face-up card, with suit and rank derived from the value as Card
			// does.
			Card card = new Card(aCards.get(i));
			card.faceDown = false;
			cards.add(card);
		}
		moving = false;
	}

	public Deck()
	{
		random = new SecureRandom();
		random.setSeed(System.nanoTime() + System.currentTimeMillis());
		frame = 0;
		cards = new ArrayList<Card>();
		moving = false;
	}

	/**
	 * With addNewCards, 52 cards for positions 0 to 51 are appended to any already held; either
	 * way the list is then shuffled three times.
	 */
	public void populate(boolean addNewCards)
	{
		if (addNewCards)
		{
			for (int i = 0; i < 52; ++i)
			{
				Card card = new Card(i);
				card.faceDown = false;
				cards.add(card);
			}
		}
		shuffle(cards);
		shuffle(cards);
		shuffle(cards);
	}

	/**
	 * Advances the front card one frame toward a slot in anotherDeck chosen by pos, so cards must
	 * not be empty. A move takes frameCount calls of motion plus one more call that hands the card
	 * over. The result is true whenever anotherDeck holds exactly four cards afterward, even for a
	 * pos with no case.
	 */
	public boolean stepDeal(ArrayList<Card> anotherDeck, int pos)
	{
		switch (pos)
		{
		case 0:
			if (frame == frameCount) // last step
			{
				cards.get(0).angle = 0;
				anotherDeck.add(cards.get(0));

				cards.remove(0);
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					// Slots fill from the other end: with 0 cards held, (4-1-0)%4 is 3, so target
					// y is (2-6)*aspectRatio/6; with 3 held it is 2*aspectRatio/6.
					dx = cards.get(0).y
							- (2 - (4 - 1 - anotherDeck.size()) % 4 * 2)
							* ScreenState.aspectRatio / 6.0f;
					dy = cards.get(0).x
							- -6.0f * ScreenState.viewHalfHeight / 8.0f;
					if (layout == 2)
						frameCount = 14;
					else
						frameCount = 20;
				}
				// Angle falls by 180/frameCount per frame, and past -90 it jumps to 90 with the
				// face turned down. With 20 frames it drops 9 per frame and flips after the tenth,
				// ending near 0; the handover call then sets it to exactly 0.
				cards.get(0).angle -= (float) 180 / frameCount;
				if (cards.get(0).angle < -89.9)
				{
					cards.get(0).angle = 90;
					cards.get(0).faceDown = true;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				frame++;
			}
			break;

		case 2:
			if (frame == frameCount) // last step
			{
				cards.get(0).angle = 0;
				anotherDeck.add(cards.get(0));

				cards.remove(0);
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					// Reverse order to case 0, with no flip: 0 held gives target y
					// 2*aspectRatio/6, and 3 held gives -4*aspectRatio/6.
					dx = cards.get(0).y
							- (2 - anotherDeck.size() % 4 * 2)
							* ScreenState.aspectRatio / 6.0f;
					dy = cards.get(0).x - ScreenState.viewHalfHeight * 8.0f
							/ 8.0f;
					if (layout == 0)
						frameCount = 14;
					else
						frameCount = 20;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				frame++;
			}
			break;

		case 4:
			// Replays the move backwards, turning the card face up again, and after frameCount
			// frames puts it at the end of cards. Unlike a forward move, no extra handover call is
			// needed.
			if (moving)
			{
				cards.get(0).angle -= (float) 180 / frameCount;
				if (cards.get(0).angle < -89.9)
				{
					cards.get(0).angle = 90;
					cards.get(0).faceDown = false;
				}
				cards.get(0).y += dx / frameCount;
				cards.get(0).x += dy / frameCount;
				frame++;
				if (frame == frameCount) // last step
				{
					frame = 0;
					cards.get(0).angle = 0;

					cards.add(cards.get(0));
					cards.remove(0);
					moving = false;
				}
			}
			else if (frame == frameCount) // last step
			{
				// a rank 11 card or card 19 goes back under the deck instead
				if (cards.get(0).rank != 11 && cards.get(0).index != 19)
				{
					cards.get(0).angle = 0;
					anotherDeck.add(cards.get(0));

					cards.remove(0);
				}
				else
					moving = true;
				// Reset in both outcomes, so the next call starts either a fresh deal or the
				// return trip.
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					frameCount = 20;
					// Three-column grid: the column is size%3 and the row size/3 by integer
					// division. With 0 held, y is (3-5.8)*aspectRatio/6 and x is
					// 3.1*viewHalfHeight/8; with 3 held, x drops to 1.1*viewHalfHeight/8.
					dx = cards.get(0).y
							- (3.0f - (2.9f - anotherDeck.size() % 3) * 2.0f)
							* ScreenState.aspectRatio / 6.0f;
					dy = cards.get(0).x
							- (3.1f - anotherDeck.size() / 3 * 2)
									* ScreenState.viewHalfHeight / 8.0f;
				}
				cards.get(0).angle -= (float) 180 / frameCount;
				if (cards.get(0).angle < -89.9)
				{
					cards.get(0).angle = 90;
					cards.get(0).faceDown = true;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				frame++;
			}
			break;
		}
		if (anotherDeck.size() == 4)
			return true;
		else
			return false;
	}

	public boolean stepMove(ArrayList<Card> anotherDeck, int pos)
	{
		switch (pos)
		{
		case 1:
			if (frame == frameCount) // last step
			{
				cards.get(0).angle = 0;
				anotherDeck.add(cards.get(0));

				cards.remove(0);
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					// Target y is aspectRatio less a quarter card height, and x advances one card
					// width per held card, so 0 held gives -0.88 card widths.
					dx = cards.get(0).y
							- (ScreenState.aspectRatio - GlBuffers.cardHeight
									/ 4.0f);
					dy = cards.get(0).x - (-GlBuffers.cardWidth * 2.0f
							+ GlBuffers.cardWidth * 1.0f
									* (anotherDeck.size() + 1.0f)
							+ GlBuffers.cardWidth * 0.12f);
					// Spin is brought to 90 over the 14 frames.
					dAngle = cards.get(0).spin - 90;
					frameCount = 14;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				cards.get(0).spin -= dAngle / frameCount;
				frame++;
			}
			break;

		case 2:
			if (frame == frameCount) // last step
			{
				cards.get(0).angle = 0;
				anotherDeck.add(cards.get(0));

				cards.remove(0);
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					dx = cards.get(0).y
							- (2 - anotherDeck.size() % 4 * 2)
							* ScreenState.aspectRatio / 6.0f;
					dy = cards.get(0).x - ScreenState.viewHalfHeight * 8.0f / 8.0f;
					dAngle = cards.get(0).spin - 0;
					// The frame count depends on the layout recorded by the last arrange call.
					if (layout == 2 || layout == 3)
						frameCount = 14;
					else
						frameCount = 20;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				cards.get(0).spin -= dAngle / frameCount;
				frame++;
			}
			break;

		case 3:
			if (frame == frameCount) // last step
			{
				cards.get(0).angle = 0;
				anotherDeck.add(cards.get(0));

				cards.remove(0);
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					dx = cards.get(0).y
							- (-ScreenState.aspectRatio - GlBuffers.cardHeight
									/ 2.0f);
					// Here x steps back one card width per held card, from 2.12 card widths when
					// none are held.
					dy = cards.get(0).x - (2.0f * GlBuffers.cardWidth
							- GlBuffers.cardWidth * 1.0f * anotherDeck.size()
							+ GlBuffers.cardWidth * 0.12f);
					dAngle = cards.get(0).spin - 90;
					frameCount = 14;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				cards.get(0).spin -= dAngle / frameCount;
				frame++;
			}
			break;

		case 0:
			if (frame == frameCount) // last step
			{
				cards.get(0).angle = 0;
				anotherDeck.add(cards.get(0));

				cards.remove(0);
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					dx = cards.get(0).y - (2 - (3 - anotherDeck.size()) % 4 * 2)
							* ScreenState.aspectRatio / 6.0f;
					dy = cards.get(0).x - ScreenState.viewHalfHeight * -6.0f / 8.0f;
					dAngle = cards.get(0).spin - 0;
					if (layout == 1 || layout == 0)
						frameCount = 14;
					else
						frameCount = 20;
				}
				cards.get(0).angle -= (float) 180 / frameCount;
				if (cards.get(0).angle < -89.9)
				{
					cards.get(0).angle = 90;
					cards.get(0).faceDown = true;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				cards.get(0).spin -= dAngle / frameCount;
				frame++;
			}
			break;

		case 4:
			if (moving)
			{
				cards.get(0).angle -= (float) 180 / frameCount;
				if (cards.get(0).angle < -89.9)
				{
					cards.get(0).angle = 90;
					cards.get(0).faceDown = false;
				}
				cards.get(0).y += dx / frameCount;
				cards.get(0).x += dy / frameCount;
				cards.get(0).spin += dAngle / frameCount;
				frame++;
				if (frame == frameCount) // last step
				{
					frame = 0;
					cards.get(0).angle = 0;
					// Snaps spin to a whole value, dropping float drift from the repeated
					// additions: 90 if the card had nonzero spin when the move began, otherwise 0.
					if (dAngle != 0)
						cards.get(0).spin = 90;
					else
						cards.get(0).spin = 0;

					cards.add(cards.get(0));
					cards.remove(0);
					moving = false;
				}
			}
			else if (frame == frameCount) // last step
			{
				// a rank 11 card or card 19 goes back under the deck instead
				if (cards.get(0).rank != 11 && cards.get(0).index != 19)
				{
					cards.get(0).angle = 0;
					// The kept card lands unturned, and dAngle is cleared before the next move.
					cards.get(0).spin = 0;
					dAngle = 0;

					anotherDeck.add(cards.get(0));
					cards.remove(0);
				}
				else
					moving = true;
				frame = 0;
			}
			else
			{
				if (frame == 0) // first step
				{
					frameCount = 20;

					dx = cards.get(0).y
							- (3.0f - (2.9f - anotherDeck.size() % 3) * 2.0f) * ScreenState.aspectRatio
							/ 6.0f;
					dy = cards.get(0).x - (3.1f - anotherDeck.size() / 3 * 2)
							* ScreenState.viewHalfHeight / 8.0f;
					dAngle = cards.get(0).spin - 0;
				}
				// Integer division here, but 180/20 is exactly 9, because frameCount is 20 from
				// this move's first step.
				cards.get(0).angle -= (float) (180 / frameCount);
				if (cards.get(0).angle < -89.9)
				{
					cards.get(0).angle = 90;
					cards.get(0).faceDown = true;
				}
				cards.get(0).y -= dx / frameCount;
				cards.get(0).x -= dy / frameCount;
				cards.get(0).spin -= dAngle / frameCount;
				frame++;
			}
			break;
		}
		if (anotherDeck.size() == 4)
			return true;
		else
			return false;
	}

	public ArrayList<Card> getCards()
	{
		return cards;
	}

	public int getCount()
	{
		return cards.size();
	}

	/**
	 * Stacks every card on one spot for pos 0 or 2 and records layout; any other pos changes
	 * nothing.
	 */
	public void arrangeLayout(int pos)
	{
		switch (pos)
		{
		case 0:
			for (int i = 0; i < cards.size(); i++)
			{
				cards.get(i).y = ScreenState.aspectRatio * 3.0f / 8.0f;
				cards.get(i).x = ScreenState.viewHalfHeight * 5.3f / 8.0f;
			}
			layout = 0;
			break;
		case 2:
			for (int i = 0; i < cards.size(); i++)
			{
				cards.get(i).y = ScreenState.aspectRatio * -5.0f / 8;
				cards.get(i).x = ScreenState.viewHalfHeight * -3.3f / 8;
			}
			layout = 2;
			break;
		}
	}

	/**
	 * Like arrangeLayout with four spots; positions 0 and 2 also set every card's spin to 90.
	 */
	public void arrangeLayoutMode(int pos)
	{
		switch (pos)
		{
		case 0:
			for (int i = 0; i < cards.size(); i++)
			{
				cards.get(i).y = ScreenState.aspectRatio * -4.0f / 8 - GlBuffers.cardWidth*1.5f;
				cards.get(i).x = ScreenState.viewHalfHeight * -3.3f / 8;
				cards.get(i).spin = 90;
			}
			layout = 0;
			break;
		case 1:
			for (int i = 0; i < cards.size(); i++)
			{
				cards.get(i).y = ScreenState.aspectRatio * -5.0f / 8;
				cards.get(i).x = ScreenState.viewHalfHeight * -3.3f / 8;
			}
			layout = 1;
			break;
		case 2:
			for (int i = 0; i < cards.size(); i++)
			{
				cards.get(i).y = ScreenState.aspectRatio * 2.0f / 8 + GlBuffers.cardWidth*1.0f;
				cards.get(i).x = ScreenState.viewHalfHeight * 5.3f / 8;
				cards.get(i).spin = 90;
			}
			layout = 2;
			break;
		case 3:
			for (int i = 0; i < cards.size(); i++)
			{
				cards.get(i).y = ScreenState.aspectRatio * 3.0f / 8.0f;
				cards.get(i).x = ScreenState.viewHalfHeight * 5.3f / 8.0f;
			}
			layout = 3;
			break;
		}
	}

	/**
	 * Fisher–Yates shuffle: each index from the end swaps with a random index at or below it, so
	 * lists of size 0 or 1 are left unchanged.
	 */
	void shuffle(ArrayList<Card> aCards)
	{
		for (int i = aCards.size() - 1; i > 0; i--)
		{
			int rand = random.nextInt(i + 1);
			Card temp = aCards.get(rand);
			aCards.set(rand, aCards.get(i));
			aCards.set(i, temp);
		}
	}
}
