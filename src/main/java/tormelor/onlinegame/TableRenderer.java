/*
 * Runs an online four-seat card game by advancing a frame-driven state machine and drawing the
 * table with OpenGL ES 1.x. The GLSurfaceView calls onSurfaceCreated once, which sets the viewport
 * and loads textures, and then calls onDrawFrame for every frame. Each frame moves the integer
 * state by at most one step, sends or reads RELAY lines through the GameConnection, and then draws
 * through drawFrame. The state steps and the draw methods share the deck, tableCards, players,
 * currentPlayer, selection and flag fields. joinGame must set the seat and the starting state
 * before play begins, and reset restores the round fields for a new game.
 */
package tormelor.onlinegame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import tormelor.Dimensions;
import tormelor.GlBuffers;
import tormelor.RsaDecoder;
import tormelor.ScoreRepository;
import tormelor.ScreenState;
import tormelor.Settings;
import tormelor.cards.Card;
import tormelor.cards.CardTableAnimator;
import tormelor.cards.Deck;
import tormelor.cards.SpriteAnimator;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TableRenderer implements GLSurfaceView.Renderer {
	GameConnection relay ;
	protected ByteBuffer vertexBytes;
	protected FloatBuffer vertexBuffer;
	protected float[] quadVertices ;
	/**
	 * Set to true by joinGame and to false by the constructor and reset. While it is false, any
	 * state below 11 sends the user back to the menu on the next frame.
	 */
	public boolean busy ;
	ScoreRepository scoreBoard;
	Deck deck;
	boolean needsDeal;
	int currentPlayer ;
	SpriteAnimator tableCards;
	CardTableAnimator[] players;
	boolean dealAnimation;
	boolean actionDone;
	int playerCount ;
	Bitmap bitmap ;
	int dealer ;
	OnlineGame game ;
	/**
	 * Holds the case number of the state machine. The value 100 matches no case, so the machine
	 * sits idle there until joinGame stores a new value.
	 */
	int state ;
	/**
	 * Holds eleven texture names from glGenTextures. The slot chosen in loadTextures fixes which
	 * draw method samples which image.
	 */
	int[] textures =  new int[11] ;
	/**
	 * In states 5 and 6 this is the hand slot being played. In states 11 and 12 it holds the
	 * return value of moveSelectedRotated or dealRotated, and the value 2 marks a finished step.
	 */
	int selection;
	boolean roundEnded ;
	boolean finished;
	boolean localWon;
	ExitAdHandler controller ;
	/**
	 * Stores the seat that last produced marked table cards in state 7. State 10 uses its team,
	 * savedPlayer&1, to choose where leftover table cards go.
	 */
	int savedPlayer;
	boolean actionOk = false;
	/**
	 * Counts frames in pause states 31 and 32. Both states move on once it reaches 10.
	 */
	int waitFrames = 0;
	boolean handEmpty;
	boolean isHost = false;
	String playerName = null;

	TableRenderer(ExitAdHandler controller, OnlineGame game, GameConnection client, float width, float height){
		// The aspect ratio must be known before the quad is built, because the quad's x extent of
		// plus or minus aspectRatio matches the projection used in drawFrame.
		ScreenState.aspectRatio = ScreenState.screenWidth / ScreenState.screenHeight ;
		GlBuffers.setAspectRatio(ScreenState.aspectRatio);
		this.controller = controller ;
		relay = client;

		this.game = game;
		state = 100 ;
		busy = false;
		roundEnded = false;
		dealAnimation = true;
    	// Each vertex takes five interleaved floats, x, y and z followed by u and v. That is why
    	// every pointer call uses a 20-byte stride, and why texture coordinates start at float
    	// offset 3.
    	quadVertices = new float[] {

				-1.0f*ScreenState.aspectRatio, 1.0f, 0.0f,
				0.0f, 0.0f,

				1.0f*ScreenState.aspectRatio, 1.0f, 0.0f,
				1.0f, 0.0f,

				1.0f*ScreenState.aspectRatio, -1.0f, 0.0f,
				1.0f, 1.0f,

				-1.0f*ScreenState.aspectRatio, -1.0f, 0.0f,
				0.0f, 1.0f

		};


        // A float takes 4 bytes, so 20 floats need 80 bytes. GL reads vertex data from direct
        // buffers in native byte order.
        vertexBytes = ByteBuffer.allocateDirect(quadVertices.length * 4);
        vertexBytes.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexBytes.asFloatBuffer();



		GlBuffers.initTableBuffers();
		GlBuffers.initPanelBuffers();
        vertexBuffer.put(quadVertices);
        // flip sets the limit to the 20 floats just written and moves the position back to 0.
        vertexBuffer.flip();
		GlBuffers.initCardBuffer();

		actionDone = false;
		deck = new Deck();
		needsDeal = true;
		tableCards = new SpriteAnimator();
		// Four seats are always created. Team scores and captured cards live only in players[0]
		// and players[1], reached through currentPlayer&1.
		players = new CardTableAnimator[4] ;
		for (int i = 0 ; i < 4; i++) {
			players[i] = new CardTableAnimator();
		}

        players[0].ready = false;
        playerCount = 4;
		scoreBoard = new ScoreRepository(ScreenState.appContext);

	}

	/**
	 * Draws one card as two triangles. The push and pop pair keeps this card's translation and
	 * rotations from affecting the next draw.
	 */
	void drawCard(GL10 gl,  Card c ){

		gl.glPushMatrix();

		// The card's y field moves it along the screen X axis and its x field along the Y axis.
		// Each is offset by half a card so the rotations turn the card about its centre.
		gl.glTranslatef(c.y + GlBuffers.cardWidth / 2f, c.x - GlBuffers.cardHeight / 2f , 0);
        gl.glRotatef(c.angle, 0, 1, 0);
        gl.glRotatef(c.spin, 0, 0, 1);

		// Face-down cards sample textures[0] through their own vertex buffer. All other cards
		// sample textures[2] through Card.sharedBuffer.
		if (c.faceDown) {

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			c.getBuffer().position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, c.getBuffer());

			c.getBuffer().position(3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, c.getBuffer());



		} else {




		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[2]);
			Card.sharedBuffer.position(0);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, Card.sharedBuffer);

			Card.sharedBuffer.position(3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, Card.sharedBuffer);

		}






				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);
		gl.glPopMatrix();

}

    /**
     * Reads ten bundled assets, passes each through RsaDecoder.decryptPayload with the value 250,
     * decodes the result into a Bitmap and uploads it to one texture slot with nearest filtering.
     * It needs a current GL context, so it runs from onSurfaceCreated.
     */
    void loadTextures(GL10 gl){

		gl.glGenTextures(11, textures, 0);

		try {

			// The asset for textures[0] gets a "d" suffix when Settings.darkTheme is 1.
			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open("gsbu90atqghgn" + (Settings.darkTheme==1?"d":"")+".sor"));
			// The buffer length is taken from available(), and the loop below keeps calling read
			// until that many bytes have been stored.
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap =  BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

		} catch (IOException e) {
			e.printStackTrace();
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// texImage2D copies the pixels into GL, so the Bitmap can be recycled once the upload is
		// done.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		// Unbinding after each upload leaves later texture parameter calls with no effect on this
		// texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bitmap.recycle();

		try {
			// A default language of "en" picks the first file name. Every other language picks the
			// second.
			String fileId = Locale.getDefault().getLanguage().equals("en")?"d9134kfed.sor":"1tr31fa0.sor";

			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open("0ikemqrkadadh.sor"));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			// The card-back asset name ends with Settings.cardBack, so changing that setting
			// changes the image in textures[2].
			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open("adgi93ko3r94"+Settings.cardBack+".sor"));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			String fileId = Locale.getDefault().getLanguage().equals("en")?"h9o31jdja8.sor":"g9j53h9fjal.sor";

			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			String fileId = Locale.getDefault().getLanguage().equals("en")?"ag9j8egfadg.sor":"jdfasokf942.sor";

			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open("9f35gjaosl.sor"));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			String fileId = Locale.getDefault().getLanguage().equals("en")?"cmvierg924.sor":"209gsdijakg.sor";

			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			String fileId = Locale.getDefault().getLanguage().equals("en")?"94tu194jtgga.sor":"pkgscmeasd.sor";

			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
			String fileId = Locale.getDefault().getLanguage().equals("en")?"fmsa89edjgr.sor":"a0o4tj9jdskg.sor";

			DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
			int size = dis.available();
			byte[] buffer = new byte[size];
			int read = 0;
			while(read < buffer.length){
				read += dis.read(buffer, read, buffer.length - read);
			}
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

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
            String fileId = Locale.getDefault().getLanguage().equals("en")?"gj8rg9asd.sor":"aojgouiah03.sor";

            DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open(fileId));
            int size = dis.available();
            byte[] buffer = new byte[size];
            int read = 0;
            while(read < buffer.length){
                read += dis.read(buffer, read, buffer.length - read);
            }
			buffer = RsaDecoder.decryptPayload(buffer, 250);
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

        } catch (IOException e) {
            e.printStackTrace();
        }

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[10]);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();



		// The asset check runs on its own thread, so texture loading and rendering go on while it
		// reads.
		verifyAssets(gl);






		// Blending with source alpha lets transparent pixels in the panels and cards show the
		// layers drawn under them.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


    
	}


	/**
	 * Builds the projection each frame: x spans plus or minus aspectRatio and y spans plus or
	 * minus viewHalfHeight. Layers are then painted in call order, so later calls appear on top.
	 */
	void drawFrame(GL10 gl){

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_PROJECTION);	
		gl.glLoadIdentity();
		gl.glOrthof(-ScreenState.aspectRatio,ScreenState.aspectRatio,-ScreenState.viewHalfHeight,ScreenState.viewHalfHeight,-10.0f,10.0f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);	
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        drawTable(gl);

		// Before the round ends, dealAnimation chooses between the two pile panels and the full
		// set of game layers. After it ends, finished chooses the end banner over the win or lose
		// panel with scores.
		if (!roundEnded) {
			if (dealAnimation) {
				drawPileBacks(gl);
			} else {

				drawTableCards(gl);

				drawPlayerCards(gl);

				drawPlayedCards(gl);

				drawHand(gl);

				drawScore(gl);
			}
		} else {

			if (finished)
				drawEndBanner(gl);
			else {
				if (localWon)
					drawWinBack(gl);
				else
					drawLoseBack(gl);
				drawScore(gl);
		}
		}

		// The controller is called on every frame, whatever the state.
		controller.sendAdMessage();

        // Client states are turned off at the end, so every frame starts from the same GL state as
        // the last one.
        gl.glDisable(GL10.GL_TEXTURE_2D);
	
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	
    
	}

    /**
     * Draws the full-screen quad with textures[1] as the first layer, so everything drawn later
     * covers it.
     */
    void drawTable(GL10 gl){

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);

        vertexBuffer.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, vertexBuffer);

        vertexBuffer.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, vertexBuffer);

        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);

    }


	 /**
	  * Draws the panel quad with textures[3], then the overlay quad with textures[4] on top of it.
	  */
	 void drawPileBacks(GL10 gl){



		 gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[3]);

			 GlBuffers.panelVertices.position(0);
			 gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

			 GlBuffers.panelVertices.position(3);
			 gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

			 gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);


		 gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);

			 GlBuffers.overlayVertices.position(0);
			 gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.overlayVertices);

			 GlBuffers.overlayVertices.position(3);
			 gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.overlayVertices);

			 gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);





	 }

	/**
	 * Draws card 1 before card 0, so card 0 ends up on top. With exactly one card only card 0 is
	 * drawn, and an empty deck draws nothing.
	 */
	void drawHand(GL10 gl) {

		if (deck.getCards().size() > 1) {

			drawCard(gl, deck.getCards().get(1));

		} else if (!(deck.getCards().size() > 0))
			return;


		drawCard(gl, deck.getCards().get(0));

	}

    void drawTableCards(GL10 gl) {


		// Runs from the last sprite down to index 0, so earlier sprites are painted over later
		// ones.
		for (int i = tableCards.getSprites().size() - 1; i > -1; i--) {
			drawCard(gl, tableCards.getSprites().get(i));

		}

    }


	 void drawLoseBack(GL10 gl){

		 gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[7]);

		 GlBuffers.panelVertices.position(0);
		 gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

		 GlBuffers.panelVertices.position(3);
		 gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

		 gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);



	 }


    /**
     * Draws every flipped card of each seat first, then up to two unflipped cards, so the
     * unflipped ones appear over the flipped ones.
     */
    void drawPlayerCards(GL10 gl) {






		for (int j = 0; j < playerCount; j++) {
			if (!players[j].getDeck().isEmpty()) {
				// Going from last to first leaves index 0 of each seat on top among the flipped
				// cards.
				for (int i = players[j].getDeck().size() - 1; i > -1; i--) {
					if (players[j].getDeck().get(i).flipped) {
						drawCard(gl, players[j].getDeck().get(i));
					}
				}
			}
		}

		// Counts unflipped cards already drawn. The second such card is drawn and then ends that
		// seat's loop. The flag is not cleared between seats, so a seat that drew only one card
		// leaves it set for the next seat.
		boolean back = false;


		for (int j = 0; j < playerCount; j++) {
			if (!players[j].getDeck().isEmpty()) {
				for (int i = 0; i < (players[j].getDeck().size()); i++) {

					if (!players[j].getDeck().get(i).flipped) {
						if (back) {
							drawCard(gl, players[j].getDeck().get(i));
							back = false;
							break;
						}
						back = true;
						drawCard(gl, players[j].getDeck().get(i));
					}
				}
			}
		}




    }


	/**
	 * Draws the panel quad with textures[8], then the same textures[4] overlay that drawPileBacks
	 * uses.
	 */
	void drawEndBanner(GL10 gl){

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[8]);

        GlBuffers.panelVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

        GlBuffers.panelVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);


		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);

		GlBuffers.overlayVertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.overlayVertices);

		GlBuffers.overlayVertices.position(3);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.overlayVertices);

		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);


    }


    void drawPlayedCards(GL10 gl){

        // Each seat's played cards are drawn in list order, so later entries appear on top.
        for (int j = 0 ; j < playerCount ; j++) {

            for (int i = 0; i < players[j].getTableCards().size(); i++) {
				drawCard(gl, players[j].getTableCards().get(i));

            }
        }


    }
	void drawScore(GL10 gl){

		// Posts a label update to the UI thread each time scores are drawn, because GL frames run
		// off that thread.
		game.runOnUiThread(new Thread(new Runnable() {
			@Override
			public void run() {
				game.updateScoreLabels(players[0].score, players[1].score);
			}
		}));
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[5]);

		// Only non-zero dealtCount values are drawn. A count of 0 gives the string "0" and skips
		// the block.
		String score = "" + players[0].dealtCount;

		if (!score.equals("0")) {


			gl.glPushMatrix();
			gl.glTranslatef(-ScreenState.aspectRatio + GlBuffers.stepX* 2, GlBuffers.stepY * 2 + GlBuffers.halfStepY, 0);

			for (int i = 0; i < score.length(); i++) {

				// Subtracting 48, the code of '0', turns each digit character into a tile index.
				// For example, a count of 27 draws tile 2 and then tile 7, moving stepX right
				// after each one.
				GlBuffers.tileTexCoords[score.charAt(i) - 48].position(0);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.tileTexCoords[score.charAt(i) - 48]);

				GlBuffers.tileTexCoords[score.charAt(i) - 48].position(3);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.tileTexCoords[score.charAt(i) - 48]);


				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);


				gl.glTranslatef(GlBuffers.stepX, 0,    0);


			}


			gl.glPopMatrix();


		}

		score = "" + players[1].dealtCount;

		if (!score.equals("0")) {

			gl.glPushMatrix();
			// The start is moved left by the digit count plus two steps, so after its last tile
			// the right-hand number always ends at aspectRatio minus 2*stepX. This mirrors the
			// left number, which starts at minus aspectRatio plus 2*stepX.
			gl.glTranslatef(ScreenState.aspectRatio - (GlBuffers.stepX * (score.length()+2)), GlBuffers.stepY * 2 + GlBuffers.halfStepY, 0);

			for (int i = 0; i < score.length(); i++) {

				GlBuffers.tileTexCoords[score.charAt(i) - 48].position(0);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.tileTexCoords[score.charAt(i) - 48]);

				GlBuffers.tileTexCoords[score.charAt(i) - 48].position(3);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.tileTexCoords[score.charAt(i) - 48]);


				gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);


				gl.glTranslatef(GlBuffers.stepX, 0, 0);


			}



			gl.glPopMatrix();
		}

	}


	
    
     /**
      * Draws the panel quad with textures[6]. drawFrame shows it when the round ends with localWon
      * set.
      */
     void drawWinBack(GL10 gl){

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[6]);

        GlBuffers.panelVertices.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

        GlBuffers.panelVertices.position(3);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 4 * 5, GlBuffers.panelVertices);

        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, GlBuffers.quadIndices);


    }

	// Sums the bytes of a bundled asset; on a mismatch it stalls for ten seconds and then exits.
	void verifyAssets(final GL10 gl) {

		Thread th = new Thread(){
			@Override
			public void run() {
				boolean checksum= true;


				try {


					DataInputStream dis = new DataInputStream(ScreenState.appContext.getAssets().open("a0o4tj9jdskg.sor"));
					int checkSum = 0 ;
					// read returns each byte as a value from 0 to 255, so the total is a sum of
					// unsigned byte values.
					while (dis.available() > 0) {
						checkSum = checkSum + dis.read();
					}

					// Only an exact match clears the flag. If open or read throws, the flag stays
					// true, so that path also leads to the exit.
					if(1428208 ==checkSum){
						checksum = false;
					}
					dis.close();




				} catch (IOException ex) {

				}


				if(checksum){
					long d = System.currentTimeMillis();
					while (System.currentTimeMillis() - d < 10000) {
						ScreenState.appContext.hashCode();
					}
					controller.sendExit();
				}
			}
		};

		th.start();




	}

	/**
	 * Restores the round and player fields the constructor sets, and also clears playerName and
	 * currentPlayer. Textures, vertex buffers, relay, isHost, finished and localWon are left
	 * unchanged.
	 */
	public void reset() {
		busy = false;
		state = 100 ;
		playerName = null ;
		roundEnded = false;
		dealAnimation = true;
		actionDone = false;
		deck = new Deck();
		needsDeal = true;
		currentPlayer = 0;
		tableCards = new SpriteAnimator();
		players = new CardTableAnimator[4] ;
		for (int i = 0 ; i < 4; i++) {
			players[i] = new CardTableAnimator();
		}

		players[0].ready = false;
		playerCount = 4;
		scoreBoard = new ScoreRepository(ScreenState.appContext);
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// When no game is joined but the state is still an active one below 11, this asks the UI
		// for the menu, draws once and parks the machine at 100.
		if (state < 11 && !busy) {

			game.runOnUiThread(new Thread(new Runnable() {
				@Override
				public void run() {
					game.returnToMenu();
				}
			}));

			drawFrame(gl);
			this.state = 100 ;
			return;
		}

		// joinGame stores its tableId argument as the state, so the machine starts at whichever
		// case that value matches.
		switch(state){
			case 0:


				// The host builds and shuffles the deck and sends it as "RELAY#CARDS" followed by
				// each card index, separated by "#". The other players rebuild the same order from
				// that list.
				if(isHost){

					deck.populate(needsDeal);
					needsDeal = false ;
					state++;
					String cardString = "RELAY#CARDS";

					for (int i = 0 ; i < deck.getCount(); ++i)
						cardString = cardString + "#" + deck.getCards().get(i).index;
					relay.send(cardString);


				} else  if (relay.cards.size() != 52) {
					if(currentPlayer!=0)
						dealAnimation = false;
					break;
				}else {
					deck = new Deck(relay.cards);
					// Clearing the received list makes the next round wait for a fresh list
					// instead of reusing this one.
					relay.cards.clear();
					needsDeal = false;
					state++;
				}

				deck.arrangeLayoutMode(currentPlayer);
				// Both teams score their marked cards with the basra and jack values that SCRS set.
				Dimensions scoring = new Dimensions();
				scoring.width = relay.basraValue;
				scoring.height = relay.jackValue;
				players[0].scoring = players[1].scoring = scoring;
				dealer = currentPlayer;
				// The dealer is the seat after currentPlayer, wrapping at 4. For example,
				// currentPlayer 3 gives dealer 0.
				dealer = ( dealer  + 1 )  % 4;
				dealAnimation = true ;
				// Clearing the vertical touch values keeps an old swipe from being read as the
				// choice in state 1.
				TouchTracker.upY = 0;
				TouchTracker.downY = 0;
				// continues with the first selection in the same frame


			case 1:


				// A seat whose ready flag is false reads touch input and sends its choice. A seat
				// whose flag is true waits for the choice to arrive in relay.selectedCards.
				if (!players[currentPlayer].ready) {
					int slot = TouchTracker.matchTopSlot();
					// Slot 1 goes straight to dealing onto the table in state 2. Slot 2 first
					// deals to the current seat in state 3. Any other value keeps state 1 for
					// another frame.
					if (slot == 1) {
						state = 2;
						dealAnimation = false;
						relay.send("RELAY#SLCT#"+slot);
					}else if (slot == 2) {
						state = 3;
						dealAnimation = false;
						relay.send("RELAY#SLCT#"+slot);
					}
					actionOk = false;
					break ;

				} else {
					dealAnimation = false;

				if (!relay.selectedCards.isEmpty()) {

					int slot = relay.selectedCards.get(0);

					relay.selectedCards.remove(0);




					if (slot == 1) {
						state = 2;
					} else if (slot == 2) {
						state = 3;
					}
				}

				actionOk = false;
				break;
			}



			case 2:

				// stepMove animates cards from the deck to the table, with 4 as the table target,
				// and returns true once the move is complete.
				actionOk = deck.stepMove(tableCards.getSprites(), 4);
				if (actionOk)
					state = 4;
				break ;

			case 3:
				actionOk = deck.stepMove(players[ currentPlayer ].getTableCards(), currentPlayer);
				if(actionOk){
					state = 2;
					// After the current seat gets its cards, the seat moves on and state 2 then
					// deals to the table.
					currentPlayer = ( currentPlayer + 1 ) % 4;
					break ;
				}
				break;


			case 4 :
				currentPlayer %= 4;


				if (players[currentPlayer].getTableCards().isEmpty()) {
					handEmpty = true;
				}

				// An empty hand deals to the current seat and moves to the next seat, staying in
				// state 4 until a seat with cards is reached. For example, with all four hands
				// empty it deals to four seats and then returns to the first one, which now has
				// cards. An empty deck instead ends the round at state 10.
				if (handEmpty) {



					if (deck.getCards().isEmpty()) {
						state = 10;
						break;
					} else {
						actionOk = deck.stepMove(players[currentPlayer].getTableCards(), currentPlayer);
						if(actionOk) {
							handEmpty = false;
							currentPlayer = currentPlayer + 1;
						}
						break ;
					}

				} else {
					state ++ ;
					TouchTracker.upY = 0;
					TouchTracker.downY = 0;
					break;
				}


			case 5:

				// Remote seats take the next relayed slot, and a value of -1 is dropped without
				// changing state. The local seat accepts a touched slot only if it is within its
				// hand size, and then sends it on.
				if (players[currentPlayer].ready) {

					if (!relay.selectedCards.isEmpty()) {

						selection = relay.selectedCards.get(0);
						relay.selectedCards.remove(0);
						if (selection == -1) {
							break;
						}
					} else {
						break;
					}
					state++;


				} else {

					selection = TouchTracker.matchBottomSlot();
					if (selection == -1||selection>=players[currentPlayer].getTableCards().size()) break;

					state = 6;

					relay.send("RELAY#SLCT#"+selection);
				}
				break;


			case 6:
				// moveFromTable animates the chosen hand card onto the table and returns true once
				// it lands.
				actionDone = players[currentPlayer].moveFromTable(selection, tableCards.getSprites(), players[currentPlayer].ready);
				if (actionDone) {
					state = 31;
					waitFrames = 0;
					actionDone = false;
				}
				break;

			case 31:
				// Pauses for ten frames: counts 1 to 9 stay here, and the tenth frame moves to
				// state 7.
				waitFrames++;
				if (waitFrames < 10)
					break;
				else
					state = 7;
				break;

			case 7:
				
				// After the links are built, a non-zero selected count means this seat captured
				// cards, and the seat is saved for the final sweep in state 10.
				tableCards.buildLinks();
				if(tableCards.getSelectedCount()>0)
					savedPlayer = currentPlayer;
				state++;
				break;

			case 8:
				// currentPlayer&1 maps seats 0 and 2 to players[0] and seats 1 and 3 to
				// players[1]. The swept cards go into that team's deck.
				actionDone = tableCards.sweepOutRotating(currentPlayer&1, players[currentPlayer&1].getDeck());
				if(actionDone)
					state ++ ;
				break;

			case 9:

				// The seat's layout animation runs on every frame while the table settles. Only
				// when settling completes does play move to the next seat.
				actionDone = tableCards.settle();
				players[currentPlayer].animateLayout(currentPlayer);
				if(actionDone){
					state = 4 ;
					currentPlayer = ( currentPlayer + 1 ) % 4;
					break;
				}
				break;
			case 10:

				// Leftover table cards go to the team that last captured, not the current one.
				actionDone = tableCards.sweepInRotating(savedPlayer&1, players[savedPlayer&1].getDeck());
				if(actionDone){
					state ++ ;
					if( players[currentPlayer&1].getDeck().isEmpty()){
						currentPlayer = ( currentPlayer + 1 ) % 4;
					}
				}
				break;
			case 11:
				// (currentPlayer+1)%2 is always the team opposite currentPlayer&1. For example,
				// seat 2 gives team 0 and opposite team 1. Once a team is done and selection is 2,
				// both teams have their flags and steps reset before moving to state 12.
				if(players[currentPlayer&1].done && selection == 2){
					players[currentPlayer&1].done = false;
					players[(currentPlayer+1)%2].done = false;


					players[currentPlayer&1].resetFinished();
					players[(currentPlayer+1)%2].resetFinished();



					players[currentPlayer&1].resetStep();
					players[(currentPlayer+1)%2].resetStep();
					state++;
				}else if(players[currentPlayer&1].done ){
				// When the current team is done, its table cards are swept in. selection then
				// becomes 2 and currentPlayer switches to the other team's index, 0 or 1.
				actionDone = tableCards.sweepInRotating(currentPlayer&1, players[currentPlayer&1].getDeck());

					if(actionDone){
						selection = 2;
						currentPlayer = ( currentPlayer + 1) % 2;
					}
				}else{
					// Otherwise the team keeps moving marked cards. A result of -1 clears all
					// table marks.
					selection = players[currentPlayer&1].moveSelectedRotated(tableCards.getSprites());
					if(selection == -1)
						tableCards.clearMarks();
					actionDone = false;
				}
				break;

			case 12:

				// Once the current team reports finished, a ten-frame pause in state 32 comes
				// before scoring in state 13.
				if(players[currentPlayer&1].finished){

					state = 32;
					waitFrames = 0;

					break;
				}else{
					// A return of 2 advances the seat, wrapping at 4. Any other value keeps the
					// same seat dealing on the next frame.
					selection = players[currentPlayer&1].dealRotated(deck.getCards(),dealer);

				}
				if(selection == 2){
					currentPlayer ++ ;

				}else
					break;
				currentPlayer  %= 4;
				break;
			case 13:
				// Only the team with the strictly higher dealtCount gains mostValue points. On a
				// tie both teams get a turn counted, but neither gains points.
				if(players[0].dealtCount > players[1].dealtCount){
					players[0].addScore(relay.mostValue);
				}else if(players[1].dealtCount > players[0].dealtCount){
					players[1].addScore(relay.mostValue);
				}
				if(players[0].dealtCount > players[1].dealtCount){
					players[0].turns++;
				}else if(players[0].dealtCount < players[1].dealtCount){
					players[1].turns++;
				}else{
					players[0].turns++;
					players[1].turns++;
				}



				players[0].resetDealt();
				players[1].resetDealt();
				state++;
				break;
			case 14:
				// A win needs both a strictly higher score and a score at or above relay.targetScore.
				// Otherwise a new round starts at state 0 from the dealer seat.
				if(players[0].score>players[1].score && players[0].score>=relay.targetScore) {
					scoreBoard.saveGame(players[0].score, players[1].score, relay.targetScore,players[0].turns,players[1].turns);


					state++;
					localWon = true;


				}
				else if(players[1].score>players[0].score && players[1].score>=relay.targetScore) {
					scoreBoard.saveGame(players[0].score, players[1].score, relay.targetScore,players[0].turns,players[1].turns);
					// Only the branch where players[1] wins sets the ad flag.
					controller.setShowAd(true);
					state++;
					localWon = false;
				}else{
					// A round with no winner restarts with currentPlayer set to the dealer chosen
					// in state 0.
					currentPlayer = dealer;
					currentPlayer %= 4;
					state = 0 ;
					break;


				}

				// roundEnded makes drawFrame show the win or lose panel. Touch values are cleared
				// so that state 15 needs a fresh touch.
				roundEnded = true;
				TouchTracker.upX = 0;
				TouchTracker.downX = 0;
				TouchTracker.upY = 0;
				TouchTracker.downY = 0;
				finished = false;


				break;



			case 15:
				// All four touch coordinates must be above 5 before the game moves to leaving. Any
				// smaller value keeps state 15.
				if(TouchTracker.upY > 5 && TouchTracker.downY > 5 && TouchTracker.upX > 5 && TouchTracker.downX > 5){

					TouchTracker.upY = 0;
					TouchTracker.downY = 0;
					state = 17;
				}

                break;
			case 17:
				// The leave is sent and requested once, then the machine idles in state 100.
				relay.send("LVRM");
				game.runOnUiThread(new Thread(new Runnable() {
					@Override
					public void run() {
						game.requestLeave();
					}
				}));
				state = 100;
				break;
			case 32:
				// Same ten-frame pause as state 31, after which scoring runs in state 13.
				waitFrames++;
				if(waitFrames<10)
					break;
				else
					state= 13;

		}



		// A frame is drawn after every state step, including steps that only wait.
		drawFrame(gl);



	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
	}

	/**
	 * Runs on the GL thread when the surface is created, which is where the textures must be
	 * loaded.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Adding 0.1 before the int cast stops a float size just below a whole number from being
		// cut one pixel short.
		gl.glViewport(0, 0, (int)(ScreenState.screenWidth + 0.1f), (int)(ScreenState.screenHeight + 0.1f));
		gl.glClearColor(0, 1, 0.5f, 1);



		loadTextures(gl);




		
	}
	/**
	 * Stores the name, marks the renderer busy and sets the starting state before any frame can
	 * use them.
	 */
	public void joinGame(int playerId, int tableId, String name) {

		playerName = name;



		busy = true;
		state = tableId;
		relay.seatIndex = playerId;

		relay.names[playerId] = name;




		// Maps the player id to a local seat: 0 gives 0, 1 gives 3, 2 gives 2 and 3 gives 1. Only
		// id 0 becomes host, which is the seat that deals and sends the card list.
		if (playerId == 0)
			currentPlayer = 0 ;
		else if (playerId == 1)
			currentPlayer = 3 ;
		else if (playerId == 2)
			currentPlayer = 2 ;
		else if (playerId == 3)
			currentPlayer = 1 ;

		isHost = false;

		if(currentPlayer==0)
			isHost = true;


		if(isHost){
			// The host shares its scoring settings with the other players before any cards are
			// dealt, and keeps them itself in SCRS's field order: a relayed line reaches only the others.
			relay.targetScore = Settings.targetScore;
			relay.mostValue = Settings.mostValue;
			relay.basraValue = Settings.basraValue;
			relay.jackValue = Settings.jackValue;
			relay.send("RELAY#SCRS#" + Settings.targetScore + "#" + Settings.mostValue + "#" + Settings.basraValue + "#" + Settings.jackValue);
		}
		// "#" separates fields in RELAY lines, so any "#" in the name is replaced with "_" before
		// sending. The local relay.names entry keeps the original name.
		relay.send("RELAY#NAME#" + name.replace("#", "_") + "#" + relay.seatIndex);

	}


}
