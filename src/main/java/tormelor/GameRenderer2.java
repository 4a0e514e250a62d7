/*
 * Runs a four-seat card game on an OpenGL ES 1.x surface. On each frame, onDrawFrame moves a phase
 * counter one step through dealing, turns, sweeps off the table, end-of-round scoring and the
 * end-of-game screens, and then render draws the scene. Shared fields link the two halves: phase,
 * currentSeat, choice, busy and ready steer the state machine, while paused, waiting, showIntro
 * and playerWon choose which screen render draws. Seats 0 to 3 take turns, but cards swept off the
 * table and scores are kept per side in seats[0] and seats[1], reached through currentSeat % 2.
 * loadTextures must fill all eleven texture names on the GL thread before any draw, because every
 * draw call binds one of them.
 */
package tormelor;

import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tormelor.cards.Card;
import tormelor.cards.CardTableAnimator;
import tormelor.cards.Deck;
import tormelor.cards.SpriteAnimator;

public class GameRenderer2 extends GameRenderer {
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Adding 0.1f before the int cast protects a size that lands just under a whole number.
        // For example, 1079.9999 becomes 1080.0999 and truncates to 1080, where a plain cast would
        // give 1079.
        gl10.glViewport(0, 0, (int) (ScreenState.screenWidth + 0.1f), (int) (ScreenState.screenHeight + 0.1f));
        gl10.glClearColor(0.0f, 1.0f, 0.5f, 1.0f);
        // Texture names and uploads belong to the GL context, so they are made here once the
        // surface exists, and again whenever the surface is created anew.
        loadTextures(gl10);
    }

    /**
     * Left empty, so the viewport set in onSurfaceCreated is kept after a size change.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Each frame runs one step of the phase machine and then renders. Animated phases call a
        // step method that returns true once its motion ends, and they only move on then, so one
        // phase can last many frames. Phases 31 and 32 are ten-frame pauses, placed between 6 and
        // 7 and between 12 and 13.
        switch (phase) {
            case 0:
                // Only the very first round gets true here, because firstRound is cleared on the
                // next line and nothing in this class sets it again.
                deck.populate(firstRound);
                firstRound = false;
                phase++;
                deck.arrangeLayoutMode(currentSeat);
                // seatOffset is the seat after the one that starts this round. For example, a
                // currentSeat of 3 gives 0. Phase 12 passes it to dealRotated, and phase 14
                // restarts the next round from it.
                seatOffset = (currentSeat + 1) % 4;
                showIntro = true;
                // Zeroing the Y coordinates drops a touch recorded before this round, before phase
                // 1 reads input in the same frame.
                TouchTracker.touchUpY = 0.0f;
                TouchTracker.touchDownY = 0.0f;
                // falls through: who starts is decided in the same frame
            case 1:
                // Only seat 0's ready flag is set to false, in the constructor. A seat with ready
                // false waits here for a touch. Region 1 leads to phase 2 and region 2 to phase 3.
                // Any other region leaves phase at 1, so the next frame asks again.
                if (!seats[currentSeat].ready) {
                    switch (TouchTracker.findTouchedRegion()) {
                        case 1:
                            phase = 2;
                            showIntro = false;
                            break;
                        case 2:
                            phase = 3;
                            showIntro = false;
                            break;
                    }
                } else {
                    // A new Random seeded from the clock is built each time this branch runs.
                    // nextBoolean then picks phase 2 or phase 3 with even odds.
                    Random random = new Random();
                    random.setSeed(System.currentTimeMillis());
                    if (random.nextBoolean()) {
                        phase = 2;
                    } else {
                        phase = 3;
                    }
                    showIntro = false;
                }
                ready = false;
                break;
            case 2:
                // Target 4 is passed here, where phase 3 passes a seat index of 0 to 3, and the
                // cards go to the table sprites. Phase 4 begins only once stepMove reports true.
                ready = deck.stepMove(tableCards.getSprites(), 4);
                if (ready) {
                    phase = 4;
                    break;
                }
                break;
            case 3:
                // The deck steps cards toward the current seat's table cards, once per frame,
                // until stepMove returns true.
                ready = deck.stepMove(seats[currentSeat].getTableCards(), currentSeat);
                if (ready) {
                    phase = 2;
                    // After dealing to one seat, play moves to phase 2 to deal the table, and the
                    // seat advances by one. It wraps from 3 back to 0.
                    currentSeat++;
                    currentSeat %= 4;
                    break;
                }
                break;

            case 4:
                // This wraps the unbounded increment in the skip branch below. For example, seat 3
                // becomes 4 there and then 0 here on the next frame.
                currentSeat %= 4;
                // A seat with no table cards sets skipTurn. The flag stays set across frames until
                // stepMove has refilled that seat. If the deck is empty as well, the round closes
                // in phase 10.
                if (seats[currentSeat].getTableCards().isEmpty()) {
                    skipTurn = true;
                }
                if (!skipTurn) {
                    phase++;
                    // The Y coordinates are cleared so that phase 5 reads only a touch made after
                    // this turn began.
                    TouchTracker.touchUpY = 0.0f;
                    TouchTracker.touchDownY = 0.0f;
                    break;
                } else if (deck.getCards().isEmpty()) {
                    // With no cards left in the deck and the current seat empty, the round ends,
                    // and phase 10 sweeps in what is left on the table.
                    phase = 10;
                    break;
                } else {
                    // The empty seat is refilled from the deck. The turn then passes on without
                    // playing, and phase stays 4 so the next seat is checked on the next frame.
                    ready = deck.stepMove(seats[currentSeat].getTableCards(), currentSeat);
                    if (ready) {
                        skipTurn = false;
                        currentSeat++;
                        break;
                    }
                    break;
                }
            case 5:
                if (!seats[currentSeat].ready) {
                    // A result of -1, or an index at or past this seat's card count, leaves phase
                    // at 5, so the touch is ignored and the next frame reads again. For a seat
                    // holding 3 cards, only 0, 1 and 2 are accepted.
                    choice = TouchTracker.findTouchedCell();
                    if (choice == -1 || choice >= seats[currentSeat].getTableCards().size()) {
                        break;
                    }
                } else {
                    // A seat with ready set chooses its card itself from the current table
                    // sprites.
                    choice = seats[currentSeat].choosePile(tableCards.getSprites());
                }
                // choice carries the chosen index into phase 6.
                phase++;
                break;

            case 6:
                // The seat's ready flag is passed along, so moveFromTable can handle seats that
                // choose by themselves differently from touched ones.
                busy = seats[currentSeat].moveFromTable(choice, tableCards.getSprites(), seats[currentSeat].ready);
                if (busy) {
                    phase = 31;
                    busy = false;
                }
                // frameCounter is zeroed on every frame of phase 6, so it is 0 when phase 31
                // starts.
                frameCounter = 0;
                break;
            case 31:
                // The count starts at 0 and is checked after the increment, so phase 7 begins on
                // the tenth frame spent here.
                frameCounter++;
                if (frameCounter >= 10) {
                    phase = 7;
                    break;
                }
                break;

            case 7:
                // buildLinks runs before getSelectedCount. If any table cards end up selected,
                // this seat becomes lastSeat, which phase 10 uses when the round ends.
                tableCards.buildLinks();
                if (tableCards.getSelectedCount() > 0) {
                    lastSeat = currentSeat;
                }
                phase++;
                break;

            case 8:
                // currentSeat % 2 maps seats 0 and 2 to side 0, and seats 1 and 3 to side 1. For
                // example, seat 3 sweeps into seats[1]'s deck. Phase 9 follows once the sweep
                // reports true.
                busy = tableCards.sweepOutRotating(currentSeat % 2, seats[currentSeat % 2].getDeck());
                if (busy) {
                    phase++;
                    break;
                }
                break;
            case 9:
                // Once the table cards settle, the seat's layout is animated and play passes to
                // the next seat in phase 4.
                busy = tableCards.settle();
                // animateLayout is called on every frame of phase 9, not only on the frame where
                // settle reports true.
                seats[currentSeat].animateLayout(currentSeat);
                if (busy) {
                    phase = 4;
                    currentSeat++;
                    currentSeat %= 4;
                    break;
                }
                break;

            case 10:
                // The cards still on the table go to the side of the last seat that captured.
                busy = tableCards.sweepInRotating(lastSeat % 2, seats[lastSeat % 2].getDeck());
                if (busy) {
                    phase++;
                    // The sweep has finished, so phase 11 comes next. If the side of currentSeat
                    // has an empty deck, moving on one seat flips currentSeat's parity, and phase
                    // 11 then starts on the other side.
                    if (seats[currentSeat % 2].getDeck().isEmpty()) {
                        currentSeat++;
                        currentSeat %= 4;
                        break;
                    }
                }
                break;
            case 11:
                // Phase 12 needs both conditions in the same frame: the side's done flag, and
                // choice equal to 2. Then both sides' done, finished and step states are reset, so
                // phase 12 and later rounds start from scratch.
                if (seats[currentSeat % 2].done && choice == 2) {
                    seats[currentSeat % 2].done = false;
                    seats[(currentSeat + 1) % 2].done = false;
                    seats[currentSeat % 2].resetFinished();
                    seats[(currentSeat + 1) % 2].resetFinished();
                    seats[currentSeat % 2].resetStep();
                    seats[(currentSeat + 1) % 2].resetStep();
                    phase++;
                } else if (seats[currentSeat % 2].done) {
                    // A side that is done but lacks choice 2 sweeps the table into its own deck.
                    // When the sweep ends, choice becomes 2 and the other side is checked on the
                    // next frame.
                    busy = tableCards.sweepInRotating(currentSeat % 2, seats[currentSeat % 2].getDeck());
                    if (busy) {
                        choice = 2;
                        currentSeat++;
                        // The modulus here is 2, not 4, so currentSeat is 0 or 1 afterwards, and
                        // the +1 flips the side.
                        currentSeat %= 2;
                        break;
                    }
                } else {
                    // moveSelectedRotated's result lands in choice. A 2 returned here also
                    // satisfies the first branch on a later frame, once the side is done.
                    choice = seats[currentSeat % 2].moveSelectedRotated(tableCards.getSprites());
                    // A result of -1 clears the table cards' marks, and the same side is processed
                    // again on the next frame.
                    if (choice == -1) {
                        tableCards.clearMarks();
                    }
                    busy = false;
                    break;
                }
                break;
            case 12:
                // A finished side starts a ten-frame pause in phase 32 and then scores in phase
                // 13.
                if (seats[currentSeat % 2].finished) {
                    frameCounter = 0;
                    phase = 32;
                    break;
                } else {
                    // A result of 2 from dealRotated moves to the next seat. Any other result
                    // leaves currentSeat unchanged, so the same side deals again on the next
                    // frame.
                    choice = seats[currentSeat % 2].dealRotated(deck.getCards(), seatOffset);
                    if (choice == 2) {
                        currentSeat++;
                        currentSeat %= 4;
                        break;
                    }
                }
                break;

            case 32:
                // Like phase 31, this waits ten frames, because phase 12 zeroed frameCounter
                // before switching here.
                frameCounter++;
                if (frameCounter >= 10) {
                    phase = 13;
                    break;
                }
                break;
            case 13:
                // Only a strictly larger dealtCount earns Settings.mostValue. For example, 20
                // against 16 gives the points to seat 0, while 18 against 18 gives them to no one.
                if (seats[0].dealtCount > seats[1].dealtCount) {
                    seats[0].addScore(Settings.mostValue);
                } else if (seats[1].dealtCount > seats[0].dealtCount) {
                    seats[1].addScore(Settings.mostValue);
                }
                // turns rises for the side with the larger count, or for both sides on a tie. For
                // example, 18 against 18 adds one turn to each.
                if (seats[0].dealtCount > seats[1].dealtCount) {
                    seats[0].turns++;
                } else if (seats[0].dealtCount < seats[1].dealtCount) {
                    seats[1].turns++;
                } else {
                    seats[0].turns++;
                    seats[1].turns++;
                }
                // The counts restart from zero for the next round. drawScores hides a count while
                // it reads "0".
                seats[0].resetDealt();
                seats[1].resetDealt();
                phase++;
                break;

            case 14:
                // Side 0 wins only when it leads strictly and has reached the target. For example,
                // with a target of 101, scores of 105 and 99 end the game here.
                if (seats[0].score > seats[1].score && seats[0].score >= Settings.targetScore) {
                    scorer.saveGame(seats[0].score, seats[1].score, Settings.targetScore, seats[0].turns, seats[1].turns);
                    listener.setAdEnabled(true);
                    phase = 15;
                    // playerWon set to true selects drawWinBack in render; false selects
                    // drawLoseBack.
                    playerWon = true;
                    // paused set to true, with waiting false, makes render draw the win or lose
                    // background and the scores instead of the table.
                    paused = true;
                    // All four coordinates are zeroed so that phase 15 waits for a fresh touch.
                    TouchTracker.touchUpX = 0.0f;
                    TouchTracker.touchDownX = 0.0f;
                    TouchTracker.touchDownY = 0.0f;
                    TouchTracker.touchUpY = 0.0f;
                    waiting = false;
                } else if (seats[1].score <= seats[0].score || seats[1].score < Settings.targetScore) {
                    // The next round starts from the seat after the one that started this round,
                    // as set in phase 0.
                    currentSeat = seatOffset;
                    currentSeat %= 4;
                    phase = 0;
                } else {
                    scorer.saveGame(seats[0].score, seats[1].score, Settings.targetScore, seats[0].turns, seats[1].turns);
                    listener.setAdEnabled(true);
                    phase = 15;
                    playerWon = false;
                    paused = true;
                    TouchTracker.touchUpX = 0.0f;
                    TouchTracker.touchDownX = 0.0f;
                    TouchTracker.touchDownY = 0.0f;
                    TouchTracker.touchUpY = 0.0f;
                }
                break;
            case 15:
                // All four coordinates must exceed 1.0f, which needs both a down and an up
                // recorded after they were zeroed. A touch that only presses, or only releases,
                // keeps phase at 15.
                if (TouchTracker.touchUpY > 1.0f && TouchTracker.touchDownY > 1.0f && TouchTracker.touchDownX > 1.0f && TouchTracker.touchUpX > 1.0f) {
                    TouchTracker.touchUpX = 0.0f;
                    TouchTracker.touchDownX = 0.0f;
                    TouchTracker.touchDownY = 0.0f;
                    TouchTracker.touchUpY = 0.0f;
                    listener.sendShowAd();
                    phase++;
                    break;
                } else {
                    break;
                }

            case 16:
                TouchTracker.touchDownY = 0.0f;
                TouchTracker.touchUpY = 0.0f;
                phase++;
                // waiting set to true switches render from the result screen to drawBoardLabels.
                waiting = true;
                break;
            case 17:
                // Region 1 starts a new game and region 2 asks the listener to exit. Any other
                // region leaves phase at 17.
                int region = TouchTracker.findTouchedRegion();
                if (region == 1) {
                    phase = 0;
                    waiting = false;
                    paused = false;
                    // Only the two scores are zeroed here. turns and firstRound keep their values
                    // into the new game.
                    seats[0].score = 0;
                    seats[1].score = 0;
                    break;
                } else if (region == 2) {
                    listener.requestExit();
                    break;
                }
                break;
        }
        // render runs after every phase step, including frames where the state did not change.
        render(gl10);
    }

    /**
     * frameCounter counts the frames spent in the pause phases 31 and 32.
     */
    int frameCounter = 0;

    @Override
    void render(GL10 gl10) {
        // Both matrices are rebuilt on each frame. Then one of four screens is drawn: board labels
        // (paused and waiting), the win or lose background with scores (paused), titles
        // (showIntro), or the table in play.
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        // The view spans ±aspectRatio horizontally and ±viewHalfHeight vertically. This matches
        // quads built from aspectRatio in the constructor.
        gl10.glOrthof(-ScreenState.aspectRatio, ScreenState.aspectRatio, -ScreenState.viewHalfHeight, ScreenState.viewHalfHeight, -10.0f, 10.0f);
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
        // Texturing and both client arrays stay on for every draw below, and are switched off
        // again at the end of render.
        gl10.glEnable(GL10.GL_TEXTURE_2D);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // The table background is drawn first, so every later quad lies over it.
        drawTable(gl10);
        if (paused) {
            if (waiting) {
                drawBoardLabels(gl10);
            } else {
                if (playerWon) {
                    drawWinBack(gl10);
                } else {
                    drawLoseBack(gl10);
                }
                drawScores(gl10);
            }
        } else if (showIntro) {
            drawTitles(gl10);
        } else {
            // The order matters where sprites overlap: table sprites, then seat decks, then the
            // cards in hand, then the top of the deck, then the scores.
            drawReversedHands(gl10);
            drawAllSeats(gl10);
            drawHands(gl10);
            drawTopCards(gl10);
            drawScores(gl10);
        }
        gl10.glDisable(GL10.GL_TEXTURE_2D);
        gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    @Override
    void drawTable(GL10 gl10) {
        // Every quad in this class shares one interleaved layout of five floats per corner (x, y,
        // z, u, v). The stride is 5 × 4 = 20 bytes. Position 0 feeds glVertexPointer, and position
        // 3, the u of the first corner, feeds glTexCoordPointer.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);
        vertexBuffer.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, this.vertexBuffer);
        vertexBuffer.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, this.vertexBuffer);
        // Six indices from quadIndices form two triangles over the four corners.
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }

    @Override
    void drawTitles(GL10 gl10) {
        // The title panel uses slot 3. The slot 4 overlay drawn after it sits on top and is shared
        // with drawBoardLabels.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[3]);
        GlBuffers.panelVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);
        GlBuffers.overlayVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        GlBuffers.overlayVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }

    @Override
    void drawTopCards(GL10 gl10) {
        // Index 1 is drawn before index 0 so that index 0 ends up on top. A single card draws only
        // index 0, and an empty deck draws nothing.
        if (deck.getCards().size() > 1) {
            drawSprite(gl10, deck.getCards().get(1));
        } else if (deck.getCards().size() <= 0) {
            return;
        }
        drawSprite(gl10, deck.getCards().get(0));
    }

    @Override
    void drawSprite(GL10 gl10, Card card) {
        // Push and pop keep one card's translation and rotations from adding to the next card's.
        gl10.glPushMatrix();
        // card.y feeds the horizontal offset and card.x the vertical one. Each is shifted by half
        // the card's size, right by half the width and down by half the height.
        gl10.glTranslatef(card.y + (GlBuffers.cardWidth / 2.0f), card.x - (GlBuffers.cardHeight / 2.0f), 0.0f);
        // The vertices get these transforms in reverse order: spin about Z, then angle about Y,
        // then the translation. So both turns pivot on the quad's own origin.
        gl10.glRotatef(card.angle, 0.0f, 1.0f, 0.0f);
        gl10.glRotatef(card.spin, 0.0f, 0.0f, 1.0f);
        // A faceDown card is drawn from its own buffer on slot 0. Every other card shares
        // Card.sharedBuffer on slot 2.
        if (card.faceDown) {
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
            card.getBuffer().position(0);
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, card.getBuffer());
            card.getBuffer().position(3);
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, card.getBuffer());
        } else {
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[2]);
            Card.sharedBuffer.position(0);
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, Card.sharedBuffer);
            Card.sharedBuffer.position(3);
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, Card.sharedBuffer);
        }
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl10.glPopMatrix();
    }

    @Override
    void drawReversedHands(GL10 gl10) {
        // The loop runs from the last sprite to the first, so index 0 is drawn last and ends up on
        // top.
        for (int i = tableCards.getSprites().size() - 1; i > -1; i--) {
            drawSprite(gl10, tableCards.getSprites().get(i));
        }
    }

    @Override
    void drawLoseBack(GL10 gl10) {
        // The lose background is the full panel quad drawn with slot 7.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[7]);
        GlBuffers.panelVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }

    @Override
    void drawAllSeats(GL10 gl10) {
        // The first pass draws each seat's flipped cards from the end of its deck back to index 0.
        // The second pass, below, then draws the unflipped ones over them.
        for (int s = 0; s < seatCount; s++) {
            if (!seats[s].getDeck().isEmpty()) {
                for (int c = seats[s].getDeck().size() - 1; c > -1; c--) {
                    if (seats[s].getDeck().get(c).flipped) {
                        drawSprite(gl10, seats[s].getDeck().get(c));
                    }
                }
            }
        }
        // pairOpen carries across seats. Once a second unflipped card is drawn, the inner loop stops
        // for that seat and pairOpen is cleared. A seat that starts with pairOpen already true draws
        // just one unflipped card.
        boolean pairOpen = false;
        for (int s = 0; s < seatCount; s++) {
            if (!seats[s].getDeck().isEmpty()) {
                int c = 0;
                while (c < seats[s].getDeck().size()) {
                    if (!seats[s].getDeck().get(c).flipped) {
                        if (pairOpen) {
                            drawSprite(gl10, seats[s].getDeck().get(c));
                            pairOpen = false;
                            break;
                        } else {
                            drawSprite(gl10, seats[s].getDeck().get(c));
                            pairOpen = true;
                        }
                    }
                    c++;
                }
            }
        }
    }

    @Override
    void drawBoardLabels(GL10 gl10) {
        // The slot 8 panel comes first, and the same slot 4 overlay used by drawTitles is drawn
        // over it.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[8]);
        GlBuffers.panelVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[4]);
        GlBuffers.overlayVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        GlBuffers.overlayVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }

    @Override
    void drawHands(GL10 gl10) {
        // Within each seat, later cards are drawn after earlier ones and cover them where they
        // overlap.
        for (int s = 0; s < seatCount; s++) {
            for (int c = 0; c < seats[s].getTableCards().size(); c++) {
                drawSprite(gl10, seats[s].getTableCards().get(c));
            }
        }
    }

    @Override
    void drawScores(GL10 gl10) {
        // Each number is drawn one digit at a time as a quad from tileTexCoords, on slot 5. The
        // pen moves right by stepX after each digit. Side 1 appears on the left and side 0 on the
        // right.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[5]);
        gl10.glPushMatrix();
        // String concatenation turns the int into its decimal digits. For example, 105 becomes
        // "105".
        String leftScore = "" + seats[1].score;
        gl10.glTranslatef(-ScreenState.aspectRatio, -GlBuffers.stepY, 0.0f);
        for (int d = 0; d < leftScore.length(); d++) {
            // Subtracting '0' turns a digit character into an index from 0 to 9. The values shown
            // must not be negative, because a '-' would give -3.
            GlBuffers.tileTexCoords[leftScore.charAt(d) - '0'].position(0);
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[leftScore.charAt(d) - '0']);
            GlBuffers.tileTexCoords[leftScore.charAt(d) - '0'].position(3);
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[leftScore.charAt(d) - '0']);
            gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
            gl10.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
        }
        gl10.glPopMatrix();
        gl10.glPushMatrix();
        String rightScore = "" + seats[0].score;
        // Starting len × stepX left of the right edge right-aligns the number. For example, "105"
        // starts three steps in, and its last step ends at aspectRatio.
        gl10.glTranslatef(ScreenState.aspectRatio - (GlBuffers.stepX * rightScore.length()), -GlBuffers.stepY, 0.0f);
        for (int d = 0; d < rightScore.length(); d++) {
            GlBuffers.tileTexCoords[rightScore.charAt(d) - '0'].position(0);
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[rightScore.charAt(d) - '0']);
            GlBuffers.tileTexCoords[rightScore.charAt(d) - '0'].position(3);
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[rightScore.charAt(d) - '0']);
            gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
            gl10.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
        }
        gl10.glPopMatrix();
        String leftCount = "" + seats[1].dealtCount;
        // A count of zero is not drawn at all.
        if (!leftCount.equals("0")) {
            gl10.glPushMatrix();
            // The count starts two steps in from the left edge and two and a half steps above
            // centre.
            gl10.glTranslatef((-ScreenState.aspectRatio) + (GlBuffers.stepX * 2.0f), (GlBuffers.stepY * 2.0f) + GlBuffers.halfStepY, 0.0f);
            for (int d = 0; d < leftCount.length(); d++) {
                GlBuffers.tileTexCoords[leftCount.charAt(d) - '0'].position(0);
                gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[leftCount.charAt(d) - '0']);
                GlBuffers.tileTexCoords[leftCount.charAt(d) - '0'].position(3);
                gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[leftCount.charAt(d) - '0']);
                gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
                gl10.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
            }
            gl10.glPopMatrix();
        }
        String rightCount = "" + seats[0].dealtCount;
        if (!rightCount.equals("0")) {
            gl10.glPushMatrix();
            // The count ends two steps before the right edge. For example, "12" starts aspectRatio
            // − 4 × stepX.
            gl10.glTranslatef(ScreenState.aspectRatio - (GlBuffers.stepX * (rightCount.length() + 2)), (GlBuffers.stepY * 2.0f) + GlBuffers.halfStepY, 0.0f);
            for (int d = 0; d < rightCount.length(); d++) {
                GlBuffers.tileTexCoords[rightCount.charAt(d) - '0'].position(0);
                gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[rightCount.charAt(d) - '0']);
                GlBuffers.tileTexCoords[rightCount.charAt(d) - '0'].position(3);
                gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[rightCount.charAt(d) - '0']);
                gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
                gl10.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
            }
            gl10.glPopMatrix();
        }
        gl10.glPushMatrix();
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[10]);
        // The slot 10 label sits at the left edge, stepY above centre.
        gl10.glTranslatef(-ScreenState.aspectRatio, GlBuffers.stepY, 0.0f);
        GlBuffers.cardVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        GlBuffers.cardVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[9]);
        // No pop comes between the two labels, so this shift adds to the last one. The slot 9
        // label starts at −aspectRatio + 2 × aspectRatio − wideStepX = aspectRatio − wideStepX.
        gl10.glTranslatef((ScreenState.aspectRatio * 2.0f) - GlBuffers.wideStepX, 0.0f, 0.0f);
        GlBuffers.cardVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        GlBuffers.cardVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl10.glPopMatrix();
    }

    @Override
    void drawWinBack(GL10 gl10) {
        // The win background is the full panel quad drawn with slot 6.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textures[6]);
        GlBuffers.panelVertices.position(0);
        gl10.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl10.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }

    @Override
    void loadTextures(GL10 gl10) {
        // Eleven names are made. The blocks below fill them in the order 0, 8, 1, 2, 3, 4, 5, 6,
        // 7, 9, 10. Slots in use: 0 face-down sprites, 1 table, 2 other sprites, 3 titles, 4
        // overlay, 5 digits, 6 win, 7 lose, 8 board labels, 9 and 10 score-side labels.
        gl10.glGenTextures(11, this.textures, 0);

        try {
            // Every block follows the same steps: read the asset, pass it through decryptPayload,
            // decode it with BitmapFactory, upload it to one slot, and recycle the bitmap. This
            // first asset's name gains a suffix when Settings.darkTheme is 1.
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("gsbu90atqghgn" + (Settings.darkTheme == 1 ? "d" : "") + ".sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                // One read may return fewer bytes than asked for, so the loop adds up each count
                // until the available() size is filled.
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            // The output of decryptPayload, not the raw bytes, goes to BitmapFactory. Every block
            // passes the same second argument.
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
        // The bitmap is uploaded as mip level 0 of whichever texture is bound at that moment, so
        // the bind on the line above must come first.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        // Nearest sampling for both filters, so texels are not blended.
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        // Binding 0 leaves no texture bound between uploads.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // Once texImage2D has copied the pixels into GL, the bitmap's memory is released.
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            // A default locale of "en" picks one asset, and any other language picks the other.
            // The same test is repeated in each language-dependent block.
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "d9134kfed.sor" : "1tr31fa0.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 8 holds the panel that drawBoardLabels draws.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[8]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("0ikemqrkadadh.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 1 holds the table background drawn by drawTable.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[1]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            // The number from Settings.cardBack is appended to the asset name, so each value
            // selects its own file.
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("adgi93ko3r94" + String.valueOf(Settings.cardBack) + ".sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 2 is the texture drawSprite binds for cards that are not faceDown.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[2]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "h9o31jdja8.sor" : "g9j53h9fjal.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 3 is the title panel used by drawTitles.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[3]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "ag9j8egfadg.sor" : "jdfasokf942.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 4 is the overlay shared by drawTitles and drawBoardLabels.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[4]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("9f35gjaosl.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 5 holds the digit tiles drawn by drawScores.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[5]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "cmvierg924.sor" : "209gsdijakg.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 6 is the win background.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[6]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "94tu194jtgga.sor" : "pkgscmeasd.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 7 is the lose background.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[7]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "fmsa89edjgr.sor" : "a0o4tj9jdskg.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 9 is the label drawn near the right edge in drawScores.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[9]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        try {
            String language = Locale.getDefault().getLanguage();
            DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(language.equals("en") ? "gj8rg9asd.sor" : "aojgouiah03.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while (bytesRead < avail) {
                bytesRead += dataInput.read(raw, bytesRead, avail - bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw, 250);
            this.bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Slot 10 is the label drawn at the left edge in drawScores.
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[10]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        this.bitmap.recycle();
        // The check thread starts only after all eleven uploads are done.
        startCheckThread(gl10);
        // Blending by source alpha is turned on last and stays on for every later draw.
        gl10.glEnable(GL10.GL_BLEND);
        gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    void startCheckThread(GL10 gl10) {
        // sums the bytes of a packaged asset; on a mismatch the app exits after about ten seconds
        new Thread() {
            @Override
            public void run() {
                // z begins true and becomes false only on a matching total, so an IOException also
                // leads to the exit below.
                boolean z = true;
                try {
                    // The asset summed here is the one loaded into slot 9 for languages other than
                    // English. It is read raw, without decryptPayload.
                    DataInputStream dataInputStream = new DataInputStream(ScreenState.appContext.getAssets().open("a0o4tj9jdskg.sor"));
                    int sum = 0;
                    while (dataInputStream.available() > 0) {
                        // Each read returns a byte from 0 to 255, and all of them are added into
                        // an int.
                        sum += dataInputStream.read();
                    }
                    if (1428208 == sum) {
                        z = false;
                    }
                    dataInputStream.close();
                } catch (IOException ignored) {
                }
                if (z) {
                    long startTime = System.currentTimeMillis();
                    // The wait is a busy loop rather than a sleep, so this thread keeps running
                    // until the time is up.
                    while (System.currentTimeMillis() - startTime < 10000)
                        ScreenState.appContext.hashCode();
                    // requestExit is called from this background thread, not from the GL thread.
                    listener.requestExit();
                }
            }
        }.start();
    }

    GameRenderer2(GameHandler handler, float width, float height) {
        // The superclass constructor runs first, and then aspectRatio is taken from ScreenState's
        // screen size.
        super(handler, width, height);
        // aspectRatio must be set before GlBuffers.setAspectRatio and before the quad below is
        // built, because both read it.
        ScreenState.aspectRatio = ScreenState.screenWidth / ScreenState.screenHeight;
        GlBuffers.setAspectRatio(ScreenState.aspectRatio);

        this.listener = handler;
        paused = false;
        showIntro = true;
        // full-screen quad: x, y, z, u, v for each corner
        float aspect = ScreenState.aspectRatio;
        // Each corner holds x, y, z, u, v, with x scaled by aspectRatio. For example, at 1920 ×
        // 1080 the quad spans −1.777 to 1.777 across and −1 to 1 up. The top-left corner maps to u
        // = 0, v = 0.
        float[] vertices = {
                aspect * -1.0f, 1.0f, 0.0f, 0.0f, 0.0f,
                aspect * 1.0f, 1.0f, 0.0f, 1.0f, 0.0f,
                aspect * 1.0f, -1.0f, 0.0f, 1.0f, 1.0f,
                aspect * -1.0f, -1.0f, 0.0f, 0.0f, 1.0f
        };
        vertexData = vertices;
        // The direct buffer holds 20 floats × 4 = 80 bytes, in the native byte order that GL
        // reads.
        vertexBytes = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        GlBuffers.initTableBuffers();
        GlBuffers.initPanelBuffers();
        // After put, flip returns position to 0 and sets the limit to 20, so drawTable reads every
        // vertex.
        vertexBuffer.put(vertexData);
        vertexBuffer.flip();
        GlBuffers.initCardBuffer();
        busy = false;
        // A new deck, table animator and four seats are built here. phase starts at 0, so the
        // first frame populates the deck.
        deck = new Deck();
        firstRound = true;
        phase = 0;
        tableCards = new SpriteAnimator();
        seats = new CardTableAnimator[4];
        for (int seat = 0; seat < 4; seat++) {
            seats[seat] = new CardTableAnimator();
        }
        // Seat 0 is the only seat whose ready flag is set here, so phases 1 and 5 wait for touches
        // on its turns.
        seats[0].ready = false;
        // seatCount bounds the seat loops in drawAllSeats and drawHands.
        seatCount = 4;
        scorer = new ScoreRepository(ScreenState.appContext);
        currentSeat = 0;
    }
}
