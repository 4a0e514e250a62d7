/*
 * Runs a two-player card game on OpenGL ES 1.x and draws it, driving the game one step per frame.
 * onSurfaceCreated sets the viewport and clear colour, then loadTextures reads eleven asset files,
 * passes each through RsaDecoder, uploads each as a texture and starts a background check thread.
 * Each onDrawFrame runs one case of a switch on `phase`: round setup, dealing, picking and moving
 * cards, sweeping the table, scoring, and the end-of-game screens. It then calls render, which
 * layers the table, then either the intro titles or the cards and scores, or, once paused, an end
 * panel. The state shared between steps is `phase`, `currentSeat`, `choice` and the seat, deck and
 * table animators.
 */
package tormelor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import tormelor.cards.Card;
import tormelor.cards.CardTableAnimator;
import tormelor.cards.Deck;
import tormelor.cards.SpriteAnimator;

public class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * Backing storage for the full-screen table quad. vertexData is copied once into the direct
     * vertexBytes, and drawTable reads it through the vertexBuffer view.
     */
    protected ByteBuffer vertexBytes;
    protected FloatBuffer vertexBuffer;
    protected float[] vertexData;
    /**
     * Eleven GL texture names filled in by loadTextures. Slot 0 is bound for face-down sprites and
     * slot 2 for all other sprites. Slot 1 is the table, 3 and 4 are the intro panels, 5 holds the
     * digit tiles, 6 and 7 are the end panels, 8 is the board-label panel, and 9 and 10 are the
     * score headers.
     */
    int[] textures = new int[11];
    /**
     * Scratch bitmap reused by every block in loadTextures. It is recycled right after each
     * upload, because GLUtils.texImage2D has already copied the pixels into GL.
     */
    Bitmap bitmap;
    /**
     * Current step of the per-frame state machine in onDrawFrame, from 0 to 17. Most cases either
     * advance it by one or jump back to 0, 2 or 4.
     */
    int phase;
    /**
     * True only for the first deck.populate call, then cleared in phase 0.
     */
    boolean firstRound;
    /**
     * Four seat animators, indexed by currentSeat. Turns alternate between seats 0 and 2, while
     * the drawing loops cover the first seatCount seats.
     */
    CardTableAnimator[] seats;
    Deck deck;
    /**
     * Upper bound for the drawing loops in drawAllSeats and drawHands, so seats 0, 1 and 2 are
     * drawn.
     */
    int seatCount;
    SpriteAnimator tableCards;
    /**
     * Seat whose turn it is. Every change adds 2 and then reduces mod 4, so from 0 it takes only
     * the values 0 and 2 whenever it is used as an index.
     */
    int currentSeat;
    /**
     * Set in phase 0 to (currentSeat + 2) % 4, the seat opposite the one starting the round, and
     * later passed to dealToPile in phase 12.
     */
    int seatOffset;
    /**
     * Holds the last result of an animation step. A true value means that step finished and the
     * phase may advance.
     */
    boolean busy;
    GameHandler listener;

    /**
     * Carries different values by phase. In phases 5 and 6 it is the pile or cell index passed to
     * moveFromTable. In phases 11 and 12 it holds the return of moveSelectedToPile or dealToPile,
     * where 2 makes the turn pass.
     */
    int choice;
    /**
     * Set in phase 14 when a game ends and cleared in phase 17 for a new game. While it is true,
     * render draws an end panel instead of the table cards.
     */
    boolean paused;
    boolean playerWon;
    /**
     * Chooses between the two paused screens. It is false in phase 15, which shows the win or lose
     * panel, and true from phase 16, which shows the board labels and waits for a new-game or exit
     * choice.
     */
    boolean waiting;
    /**
     * Result of the last deck.stepDeal call. It is true once the current deal animation has
     * finished.
     */
    boolean ready = false;
    ScoreRepository scorer;

    /**
     * Seat that most recently left table cards selected in phase 7. Phase 10 sweeps whatever is
     * left on the table to this seat.
     */
    int lastSeat;
    /**
     * Set when the current seat's hand is empty. It stays set over the following frames until
     * stepDeal reports the refill done.
     */
    boolean skipTurn;
    /**
     * True from the start of each round until a deal choice is made in phase 1. While it is true,
     * render shows the intro panels instead of the cards.
     */
    boolean showIntro;

    GameRenderer(GameHandler handler, float width, float height)
    {
        // The same ratio sets the x extent of the full-screen quad below and of the glOrthof
        // projection in render, so the quad fills the view edge to edge.
        ScreenState.aspectRatio = ScreenState.screenWidth/ScreenState.screenHeight;
        GlBuffers.setAspectRatio(ScreenState.aspectRatio);
        listener = handler;
        paused = false;
        showIntro = true;
        // Four vertices with five floats each (x, y, z, u, v), giving the 20-byte stride used by
        // every glVertexPointer and glTexCoordPointer call. The order is top-left, top-right,
        // bottom-right, bottom-left, with v = 0 at the top. With aspectRatio 1.5 the corners sit
        // at x = -1.5 and x = 1.5.
        vertexData = new float[]
                {
                        -1.0f * ScreenState.aspectRatio,   1.0f, 0.0f, /* UV */ 0.0f, 0.0f,
                        1.0f * ScreenState.aspectRatio, 1.0f, 0.0f, /* UV */ 1.0f, 0.0f,
                        1.0f * ScreenState.aspectRatio, -1.0f, 0.0f, /* UV */ 1.0f, 1.0f,
                        -1.0f * ScreenState.aspectRatio, -1.0f, 0.0f, /* UV */ 0.0f, 1.0f,
                };
        // 20 floats at 4 bytes each make an 80-byte direct buffer. It is in native byte order,
        // because the GL pointer calls read it directly.
        vertexBytes = ByteBuffer.allocateDirect(vertexData.length * 4);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();
        GlBuffers.initTableBuffers();
        GlBuffers.initPanelBuffers();

        vertexBuffer.put(vertexData);

        // Flipping after the put leaves the position at 0 and the limit at 20. drawTable still
        // repositions the buffer before each pointer call.
        vertexBuffer.flip();

        GlBuffers.initCardBuffer();
        busy = false;
        currentSeat = 0;

        deck = new Deck();
        firstRound = true;
        phase = 0;
        tableCards = new SpriteAnimator();
        // All four slots are created because phase 11 also touches seats[(currentSeat + 2) % 4],
        // and the drawing loops index up to seatCount.
        seats = new CardTableAnimator[4];
        for(int k = 0; k < 4; k++) {
            seats[k] = new CardTableAnimator();
        }

        // With ready false, seat 0 waits for touch input in phases 1 and 5. A seat whose ready
        // flag is true picks its deal order and pile automatically.
        seats[0].ready = false;
       seatCount = 3;
       // Records each finished game in phase 14.
       scorer = new ScoreRepository(ScreenState.appContext);
    }

    void drawSprite(javax.microedition.khronos.opengles.GL10 gl, Card s)
    {
        gl.glPushMatrix();
        // The sprite's y field feeds the horizontal offset and its x field the vertical one,
        // shifted by half a card. For example, with x = 0.5, y = -0.2, cardWidth 0.4 and
        // cardHeight 0.6, the translation is (0.0, 0.2).
        gl.glTranslatef(s.y + (GlBuffers.cardWidth/2), s.x - (GlBuffers.cardHeight/2), 0f);
        // Rotation about the vertical axis by the sprite's angle. It sits between push and pop, so
        // it affects only this card.
        gl.glRotatef(s.angle, 0.0f, 1.0f, 0.0f);
        // Face-down sprites use their own vertex buffer with texture 0. Every other sprite shares
        // Card.sharedBuffer with texture 2.
        if(s.faceDown)
        {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
            // Position 0 hands GL the xyz triple and position 3 the uv pair of the same
            // interleaved 20-byte records. Card.sharedBuffer below is handled the same way.
            s.getBuffer().position(0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 20, s.getBuffer());
            s.getBuffer().position(3);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, s.getBuffer());
        }
        else
        {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[2]);
            Card.sharedBuffer.position(0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 20, Card.sharedBuffer);
            Card.sharedBuffer.position(3);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, Card.sharedBuffer);

        }
        // Six indices draw the quad as two triangles. quadIndices is shared by every quad in this
        // class.
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl.glPopMatrix();
    }
    void loadTextures(javax.microedition.khronos.opengles.GL10 gl)
    {
        DataInputStream dataInput;
        // All eleven names are generated at once, and each block below fills one slot.
        gl.glGenTextures(11, textures, 0);
        try {
            // Which asset feeds slot 0 depends on Settings.darkTheme; a value of 1 adds a suffix
            // to the name.
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("gsbu90atqghgn"+(Settings.darkTheme == 1 ? "d" : "")+".sor"));
            // available() sizes the buffer, and the loop keeps calling read until that many bytes
            // have arrived, because a single read may return fewer.
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            // The raw asset bytes go through RsaDecoder.decryptPayload before BitmapFactory can
            // decode them as an image.
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        // Uploads mip level 0 with nearest filtering, then unbinds so later state changes cannot
        // touch this texture.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // The device language picks between two assets for slot 8, with "en" choosing the
            // first. The later locale-dependent blocks follow the same rule.
            String fnm = java.util.Locale.getDefault().getLanguage().equals("en") ? "d9134kfed.sor" : "1tr31fa0.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(fnm));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[8]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // Fills slot 1, the background that drawTable stretches over the full-screen quad.
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("0ikemqrkadadh.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        try {
            // The asset for slot 2 is chosen by appending Settings.cardBack to the name.
            // drawSprite binds this slot for every sprite that is not face down.
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("adgi93ko3r94"+Settings.cardBack+".sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[2]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // Fills slot 3, the first panel drawn by drawTitles.
            String fstr = java.util.Locale.getDefault().getLanguage().equals("en") ? "h9o31jdja8.sor" : "g9j53h9fjal.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(fstr));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[3]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // Fills slot 4, the overlay drawn on top of the panel by both drawTitles and
            // drawBoardLabels.
            String fstr = java.util.Locale.getDefault().getLanguage().equals("en") ? "ag9j8egfadg.sor" : "jdfasokf942.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(fstr));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // Fills slot 5, the texture behind the digit tiles that drawScores draws through
            // GlBuffers.tileTexCoords.
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("9f35gjaosl.sor"));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[5]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        try {
            // Fills slot 6, the panel drawWinBack shows.
            String fstr = java.util.Locale.getDefault().getLanguage().equals("en") ? "cmvierg924.sor" : "209gsdijakg.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(fstr));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[6]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // Fills slot 7, the panel drawLoseBack shows.
            String fstr = java.util.Locale.getDefault().getLanguage().equals("en") ? "94tu194jtgga.sor" : "pkgscmeasd.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(fstr));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[7]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
       bitmap.recycle();

        try {
            // Fills slot 9, the right-hand header quad in drawScores.
            String f = java.util.Locale.getDefault().getLanguage().equals("en") ? "fmsa89edjgr.sor" : "a0o4tj9jdskg.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(f));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[9]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

        try {
            // Fills slot 10, the left-hand header quad in drawScores.
            String f = java.util.Locale.getDefault().getLanguage().equals("en") ? "gj8rg9asd.sor" : "aojgouiah03.sor";
            dataInput = new DataInputStream(ScreenState.appContext.getAssets().open(f));
            int avail = dataInput.available();
            byte[] raw = new byte[avail];
            int bytesRead = 0;
            while(bytesRead < avail){
                bytesRead += dataInput.read(raw,bytesRead,avail-bytesRead);
            }
            byte[] decoded = RsaDecoder.decryptPayload(raw,250);
            bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[10]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        // The check thread is started only after every texture has been uploaded.
        startCheckThread(gl);
        // Alpha blending is enabled once here and stays on for every later frame, so transparent
        // texels in panels and cards let the table show through.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Resets both matrices every frame. x spans ±aspectRatio, y spans ±viewHalfHeight, and depth
     * spans ±10.
     */
    void render(javax.microedition.khronos.opengles.GL10 gl)
    {
        // Only the colour buffer is cleared. Later draws simply overwrite earlier ones, so draw
        // order decides what ends up on top.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        gl.glOrthof(-ScreenState.aspectRatio, ScreenState.aspectRatio, -ScreenState.viewHalfHeight, ScreenState.viewHalfHeight, -10.0f, 10.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // The table is always drawn first so every other layer lands on it.
        drawTable(gl);
        if(!paused) {
            if (showIntro) {
                drawTitles(gl);
            } else {

                // Order matters: table cards, then seat piles, hands, the deck's top cards and
                // finally the scores, each over the one before.
                drawReversedHands(gl);
                drawAllSeats(gl);
                drawHands(gl);
                drawTopCards(gl);
                drawScores(gl);

            }
        }
        else {
            // While paused, waiting is false in phase 15 and true from phase 16.
            if(waiting) {
                drawBoardLabels(gl);
            } else {
                // playerWon is set in phase 14 when seat 0 ends with the higher score. That case
                // draws the texture-6 panel, and otherwise the texture-7 panel is drawn.
                if(playerWon)
                    drawWinBack(gl);
                else
                    drawLoseBack(gl);
                drawScores(gl);
            }
        }
        // Turning texturing and the client arrays off again leaves GL as render found it.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }

    void drawTable(GL10 gl)
    {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);
        // Position 0 supplies the vertex xyz and position 3 the uv pair of the same 20-byte
        // records.
        vertexBuffer.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, vertexBuffer);
        vertexBuffer.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, vertexBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }
    void drawTitles(GL10 gl)
    {
        // Draws the panel in texture 3 and then the overlay in texture 4 on top of it.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[3]);
        GlBuffers.panelVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);
        GlBuffers.overlayVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        GlBuffers.overlayVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }
    /**
     * Draws the deck entry at index 1 before index 0, so card 0 ends up on top. An empty pile
     * draws nothing, and a single card draws only index 0.
     */
    void drawTopCards(GL10 gl)
    {
        if(deck.getCards().size() > 1) {
            drawSprite(gl,  deck.getCards().get(1));
        } else {
            if(deck.getCards().size() <= 0)
                return;
        }
        drawSprite(gl, deck.getCards().get(0));
    }
    void drawReversedHands(javax.microedition.khronos.opengles.GL10 gl)
    {
        // Walks from the last index down so index 0 is drawn last and appears on top.
        for (int i = tableCards.getSprites().size() -1; i > -1 ; i--) {
            drawSprite(gl, tableCards.getSprites().get(i));
        }
    }
    void drawLoseBack(javax.microedition.khronos.opengles.GL10 gl)
    {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[7]);
        GlBuffers.panelVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }
    /**
     * The first pass draws flipped cards back to front for every seat. The second pass draws
     * unflipped cards two at a time. pairOpen carries across seats, so a pair can span two seats.
     * After the second card of a pair, the rest of that seat is skipped.
     */
    void drawAllSeats(javax.microedition.khronos.opengles.GL10 gl)
    {
        boolean pairOpen = false;
        for (int s = 0; s < seatCount; s++) {
            if(seats[s].getDeck().isEmpty()) continue;
            // Runs in reverse, so the lowest index of each seat is drawn last and covers the
            // others.
            for (int c = seats[s].getDeck().size() - 1; c > -1; c--) {
                if(!seats[s].getDeck().get(c).flipped) continue;
                drawSprite(gl, seats[s].getDeck().get(c));
            }
        }
        for (int s = 0; s < seatCount; s++) {
            if(seats[s].getDeck().isEmpty()) continue;
            for (int c = 0; c < seats[s].getDeck().size(); c++) {
                if(seats[s].getDeck().get(c).flipped) continue;
                if(!pairOpen) {
                    drawSprite(gl, seats[s].getDeck().get(c));
                    pairOpen = true;
                } else {
                    drawSprite(gl, seats[s].getDeck().get(c));
                    pairOpen =false;
                    break;
                }
            }
        }
    }
    void drawBoardLabels(javax.microedition.khronos.opengles.GL10 gl)
    {
        // Same layout as drawTitles, but the panel uses texture 8 instead of 3.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[8]);
        GlBuffers.panelVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);
        GlBuffers.overlayVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        GlBuffers.overlayVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.overlayVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }
    void drawHands(javax.microedition.khronos.opengles.GL10 gl)
    {
        for (int s = 0; s < seatCount; s++) {
            // Each hand is drawn in index order, so higher indices cover lower ones.
            for (int c = 0; c < seats[s].getTableCards().size(); c++) {
                drawSprite(gl, seats[s].getTableCards().get(c));
            }
        }
    }
    void drawScores(javax.microedition.khronos.opengles.GL10 gl)
    {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[5]);
        gl.glPushMatrix();
        // Seat 2's score starts at the left edge, one stepY below centre, and advances by stepX
        // per digit.
        String scs = ""+seats[2].score;
        gl.glTranslatef(-ScreenState.aspectRatio, -GlBuffers.stepY, 0);
        for(int d = 0; d < scs.length(); d++)
        {
            // Subtracting 48, the code of '0', turns each digit character into a tile index. For
            // example, a score of 27 draws tiles 2 and then 7.
            GlBuffers.tileTexCoords[scs.charAt(d)-48].position(0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[scs.charAt(d)-48]);
            GlBuffers.tileTexCoords[scs.charAt(d)-48].position(3);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[scs.charAt(d)-48]);
            gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
            gl.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
        }
        gl.glPopMatrix();

        gl.glPushMatrix();
        scs =  ""+seats[0].score;

        // Right-aligns seat 0's score. With aspectRatio 1.5, stepX 0.1 and score 105, drawing
        // starts at x = 1.2 and the last digit ends at 1.5.
        gl.glTranslatef(ScreenState.aspectRatio - (GlBuffers.stepX * scs.length()), -GlBuffers.stepY, 0);
        for(int d = 0; d < scs.length(); d++)
        {
            GlBuffers.tileTexCoords[scs.charAt(d)-48].position(0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[scs.charAt(d)-48]);
            GlBuffers.tileTexCoords[scs.charAt(d)-48].position(3);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[scs.charAt(d)-48]);
            gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
            gl.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
        }
        gl.glPopMatrix();
        // Dealt counts are drawn only when they are not zero, above centre at 2.5 steps of stepY.
        String gs = ""+seats[2].dealtCount;

        if(!gs.equals("0")) {
            gl.glPushMatrix();
            gl.glTranslatef(-ScreenState.aspectRatio + (GlBuffers.stepX * 2), (GlBuffers.stepY * 2)+GlBuffers.halfStepY, 0);
            for (int d = 0; d < gs.length(); d++) {
                GlBuffers.tileTexCoords[gs.charAt(d) - 48].position(0);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[gs.charAt(d) - 48]);
                GlBuffers.tileTexCoords[gs.charAt(d) - 48].position(3);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[gs.charAt(d) - 48]);
                gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
                gl.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
            }
            gl.glPopMatrix();
        }

        gs = ""+seats[0].dealtCount;

        if(!gs.equals("0")) {
            gl.glPushMatrix();
            // Right-aligned like the score, but it leaves two extra tile widths free at the right
            // edge.
            gl.glTranslatef(ScreenState.aspectRatio - (GlBuffers.stepX * (gs.length() + 2)), (GlBuffers.stepY * 2) + GlBuffers.halfStepY, 0);
            for (int d = 0; d < gs.length(); d++) {
                GlBuffers.tileTexCoords[gs.charAt(d) - 48].position(0);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[gs.charAt(d) - 48]);
                GlBuffers.tileTexCoords[gs.charAt(d) - 48].position(3);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.tileTexCoords[gs.charAt(d) - 48]);
                gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
                gl.glTranslatef(GlBuffers.stepX, 0.0f, 0.0f);
            }
            gl.glPopMatrix();
        }
        gl.glPushMatrix();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[10]);
        // Both header quads share one push. The second translation adds to the first, moving from
        // the left edge to aspectRatio - wideStepX on the right.
        gl.glTranslatef(-ScreenState.aspectRatio, (GlBuffers.stepY), 0.0f);
        GlBuffers.cardVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        GlBuffers.cardVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[9]);
        gl.glTranslatef(ScreenState.aspectRatio * 2 - GlBuffers.wideStepX, 0.0f, 0.0f);
        GlBuffers.cardVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        GlBuffers.cardVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.cardVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
        gl.glPopMatrix();

    }

    void drawWinBack(javax.microedition.khronos.opengles.GL10 gl)
    {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[6]);
        GlBuffers.panelVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        GlBuffers.panelVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 20, GlBuffers.panelVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
    }
    void startCheckThread(javax.microedition.khronos.opengles.GL10 gl)
    {
        // sums the bytes of an asset; on a mismatch, spins for ten seconds and then asks to exit
        new Thread() {
            @Override
            public void run()
            {
                // Starts out true, so a read failure counts the same as a wrong sum.
                boolean tampered = true;
                try {
                    DataInputStream dataInput = new DataInputStream(ScreenState.appContext.getAssets().open("a0o4tj9jdskg.sor"));
                    int sum = 0;
                    // Each read returns one byte as a value from 0 to 255, and these are added to
                    // the running sum.
                    while (dataInput.available() > 0)
                    {
                        sum += dataInput.read();
                    }
                    // The result is compared with a fixed total.
                    if(1428208 == sum)
                        tampered = false;
                    dataInput.close();
                } catch (IOException e) {
                }
                if(tampered) {
                    long start = System.currentTimeMillis();
                    // A busy loop keeps the thread spinning for ten seconds before
                    // listener.requestExit is called.
                    while (System.currentTimeMillis() - start < 10000L)
                    {
                        ScreenState.appContext.hashCode();
                    }
                    listener.requestExit();
                }
            }
        }.start();
    }
    @Override
    public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
        // Each frame runs exactly one case, except that case 0 falls into case 1, and then render
        // draws the resulting state.
        switch (phase)
        {
            case 0:
                // populate the deck
                deck.populate(firstRound);
                // firstRound reaches populate as true only once per renderer.
                firstRound = false;
                phase++;
                deck.arrangeLayout(currentSeat);
                // Computed as (currentSeat + 2) % 4, so seat 0 gives 2 and seat 2 gives 0.
                seatOffset = currentSeat;
                seatOffset += 2;
                seatOffset %= 4;
                showIntro = true;
                // Clearing the touch Y values keeps an old tap from counting as the deal choice in
                // case 1.
                TouchTracker.touchUpY = 0.0f;
                TouchTracker.touchDownY = 0.0f;
                // falls through to the deal choice
            case 1:
                // For a touch seat the phase stays at 1 until findTouchedRegion returns 1 or 2.
                // Region 1 deals the table first (phase 2), and region 2 deals the seat's hand
                // first (phase 3).
                if(!seats[currentSeat].ready)
                {
                    int t = TouchTracker.findTouchedRegion();
                    if(t == 1)
                    {
                        phase = 2;
                        showIntro = false;
                    }
                    else
                    if(t == 2)
                    {
                        phase = 3;
                        showIntro = false;
                    }
                }
                else
                {
                    // An automatic seat picks the deal order at random, using a new Random seeded
                    // from the clock.
                    Random r = new Random();
                    r.setSeed(System.currentTimeMillis());
                    if(!r.nextBoolean())
                    {
                        phase = 3;
                    }
                    else
                    {
                        phase = 2;
                    }
                    showIntro = false;
                }
                ready = false;
                break;
            case 2:
                // Phase 2 deals onto the table until stepDeal reports done, then play begins in
                // phase 4.
                ready = deck.stepDeal(tableCards.getSprites(), 4);
                if(ready)
                {
                    phase = 4;
                }
                break;
            case 3:
                // Deals to the current seat until stepDeal reports done. Play then moves to the
                // table deal with the turn passed on, so seat 0 dealing first hands the first turn
                // to seat 2.
                ready = deck.stepDeal(seats[currentSeat].getTableCards(),currentSeat);
                if(ready)
                {
                    phase = 2;
                    currentSeat += 2;
                    currentSeat %= 4;
                }
                break;
            case 4:
                // Needed because the refill branch below adds 2 without reducing it, so
                // currentSeat may arrive here as 4.
                currentSeat %= 4;
                // An empty hand forces a redeal from the deck. Once the pile is empty the
                // round moves to the sweep in phase 10.
                if(seats[currentSeat].getTableCards().isEmpty())
                    skipTurn = true;
                if(skipTurn)
                {
                    if(deck.getCards().isEmpty()) {
                        phase = 10;
                        break;
                    }
                    // A false result leaves the phase at 4, so stepDeal is called again next
                    // frame.
                    ready =  deck.stepDeal(seats[currentSeat].getTableCards(),currentSeat);
                    if (ready)
                       skipTurn = false;
                    else
                        break;
                    // After a refill the turn passes to the other seat. The mod at the top of the
                    // next frame brings the value back into range.
                    currentSeat += 2;
                    break;
                }
                phase++;
                // Clears stale touches so phase 5 sees only a fresh tap.
                TouchTracker.touchUpY = 0.0f;
                TouchTracker.touchDownY = 0.0f;

                break;
            case 5:
                if(seats[currentSeat].ready){
                    // An automatic seat picks its pile with choosePile in one frame.
                    choice = seats[currentSeat].choosePile(tableCards.getSprites());
                    phase++;
                }
                else {
                    choice = TouchTracker.findTouchedCell();
                    // -1 means no cell was touched. A cell past the end of the hand is ignored, so
                    // with 3 cards only cells 0 to 2 advance the phase.
                    if(choice != -1 && choice < seats[currentSeat].getTableCards().size()) {
                        phase++;
                    }
                }
                break;
            case 6:
                // moveFromTable is called every frame until it returns true. busy is then cleared
                // so the next animation starts from false.
                busy = seats[currentSeat].moveFromTable(choice,tableCards.getSprites(),seats[currentSeat].ready);
                if(busy) {
                    phase++;
                    busy = false;
                }
                break;
            case 7:
                // The table links are rebuilt before getSelectedCount is read.
                tableCards.buildLinks();
                // lastSeat records the most recent seat that selected table cards. Phase 10 sweeps
                // the remaining table cards to that seat.
                if(tableCards.getSelectedCount() > 0) lastSeat = currentSeat;
                phase++;
                break;
            case 8:
                // Sweeps selected table cards into the current seat's pile until sweepOut reports
                // done.
                busy = tableCards.sweepOut(currentSeat,seats[currentSeat].getDeck());

                if(busy) {
                    phase++;
                }
                break;
            case 9:
                // The spread animation steps every frame while the table cards settle. The turn
                // passes once settle reports done.
                busy = tableCards.settle();
                seats[currentSeat].animateSpread(currentSeat);
                if(busy) {
                    phase = 4;
                    currentSeat += 2;
                    currentSeat %= 4;
                }
                break;
            case 10:
                // Hands the leftover table cards to lastSeat. If the current seat's pile is empty
                // afterwards, the turn passes before phase 11.
                busy = tableCards.sweepIn(lastSeat,seats[lastSeat].getDeck());

                if(busy)
                {
                    phase++;
                    if(seats[currentSeat].getDeck().isEmpty()) {
                        currentSeat += 2;
                        currentSeat %= 4;
                    }
                }
                break;
            case 11:
                // Phase 11 ends only when the seat in play is done and choice is 2. Choice 2 is
                // set just after the other seat's sweep finishes, so both seats must have reached
                // done.
                if(seats[currentSeat].done && choice == 2)
                {
                    seats[currentSeat].done = false;
                    seats[(currentSeat+2)%4].done = false;
                    seats[currentSeat].resetFinished();
                    seats[(currentSeat+2)%4].resetFinished();
                    seats[currentSeat].resetStep();
                    seats[(currentSeat+2)%4].resetStep();
                    phase++;
                }
                else
                if(seats[currentSeat].done)
                {
                    // A done seat sweeps the table into its pile. When the sweep finishes, choice
                    // is set to 2 and the turn passes.
                    busy = tableCards.sweepIn(currentSeat,seats[currentSeat].getDeck());
                    if(busy) {
                        choice = 2;
                        currentSeat += 2;
                        currentSeat %= 4;
                    }
                }
                else
                {
                    // Runs every frame for a seat that is not done, overwriting choice with the
                    // result of moveSelectedToPile.
                    choice = seats[currentSeat].moveSelectedToPile(tableCards.getSprites());
                     // -1 from moveSelectedToPile clears the table cards' marks.
                     if(choice == -1)
                         tableCards.clearMarks();
                    busy = false;
                }
                break;
            case 12:
                if(seats[currentSeat].finished)
                {
                    phase++;
                }
                else {
                    // dealToPile moves deck cards toward seatOffset. A return of 2 passes the
                    // turn, and the phase ends when the current seat reports finished.
                    choice = seats[currentSeat].dealToPile(deck.getCards(), seatOffset);
                    if (choice == 2) {
                        currentSeat += 2;
                        currentSeat %= 4;
                    }
                }
                break;
            case 13:
                // Only the seat with the strictly higher dealtCount gets Settings.mostValue, so a
                // tie awards nothing. For example, 20 against 16 gives seat 0 the bonus.
                if(seats[0].dealtCount > seats[2].dealtCount)
                {
                    seats[0].addScore(Settings.mostValue);
                }
                else if(seats[2].dealtCount > seats[0].dealtCount) {
                    seats[2].addScore(Settings.mostValue);
                }
                // turns goes to the seat with the higher dealt count, and on a tie both seats get
                // one.
                if(seats[0].dealtCount > seats[2].dealtCount)
                {
                    seats[0].turns++;
                }
                else
                if(seats[0].dealtCount < seats[2].dealtCount)
                {
                    seats[2].turns++;
                }
                else
                {
                    seats[0].turns++;
                    seats[2].turns++;
                }
                seats[0].resetDealt();
                seats[2].resetDealt();
                phase++;
                break;
            case 14:
                // The game ends only when the leader is strictly ahead and has reached the target.
                // With target 101, scores of 105 and 98 end it with playerWon true, but 101
                // against 101 plays another round.
                if((seats[0].score > seats[2].score && seats[0].score >= Settings.targetScore) ||
                        (seats[2].score > seats[0].score && seats[2].score >= Settings.targetScore))
                {
                    if(seats[0].score > seats[2].score)
                        scorer.saveGame(seats[0].score,seats[2].score,Settings.targetScore,seats[0].turns,seats[2].turns);
                    else
                        scorer.saveGame(seats[0].score,seats[2].score,Settings.targetScore,seats[0].turns,seats[2].turns);
                    listener.setAdEnabled(true);
                    phase = 15;
                    playerWon = false;
                    if(seats[0].score > seats[2].score)
                        playerWon = true;



                    paused = true;
                    // All four touch values are cleared so phase 15 needs a new tap.
                    TouchTracker.touchUpX = 0.0f;
                    TouchTracker.touchDownX = 0.0f;
                    TouchTracker.touchDownY = 0.0f;
                    TouchTracker.touchUpY = 0.0f;
                    // waiting false makes render show the win or lose panel.
                    waiting = false;
                    break;
                }
                //reset
                currentSeat += 2;
                currentSeat %= 4;
                phase = 0;
                break;
            case 15:
                // Waits for a tap whose down and up points both have coordinates above 1.0, then
                // clears the tap and asks the listener to show the ad.
                if(TouchTracker.touchUpY > 1.0f && TouchTracker.touchDownY > 1.0f && TouchTracker.touchDownX > 1.0f &&TouchTracker.touchUpX > 1.0f) {
                    TouchTracker.touchUpX = 0.0f;
                    TouchTracker.touchDownX = 0.0f;
                    TouchTracker.touchDownY = 0.0f;
                    TouchTracker.touchUpY = 0.0f;
                    listener.sendShowAd();
                    phase++;
                }
                break;
            case 16:
                TouchTracker.touchDownY = 0.0f;
                TouchTracker.touchUpY = 0.0f;
                phase++;
                // From here render shows the board labels instead of the result panel.
                waiting = true;
                break;
            case 17:
                // Region 1 starts a new game from phase 0 with both scores set to zero. Region 2
                // asks the listener to exit.
                int t = TouchTracker.findTouchedRegion();
                if(t == 1)
                {
                    phase = 0;
                    waiting = false;
                    paused = false;
                    seats[0].score = 0;
                    seats[2].score = 0;
                }
                else
                if(t == 2)
                {
                    listener.requestExit();
                }
                break;
        }
        // The frame is drawn after the step, so it shows the state that step produced.
        render(gl);
    }

    /**
     * The viewport and aspect ratio come from ScreenState in the constructor and onSurfaceCreated,
     * and nothing is recomputed here.
     */
    @Override
    public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, EGLConfig eglConfig) {
        // Adding 0.1 before truncating means a float size just under a whole number, such as
        // 1079.99, still gives 1080 pixels.
        gl.glViewport(0, 0, (int)(ScreenState.screenWidth+0.1f), (int)(ScreenState.screenHeight+0.1f));
        gl.glClearColor(0.0f, 1.0f, 0.5f, 1.0f);

        // Texture loading happens here because the GL context exists from this callback on. All
        // texture names and blending state are set up before the first onDrawFrame.
        loadTextures(gl);
    }
}
