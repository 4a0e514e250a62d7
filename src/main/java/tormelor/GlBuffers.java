/*
 * Builds the static direct float buffers the renderer draws from, each holding one quad as four
 * vertices of five floats (x, y, z, u, v) in the order top-left, top-right, bottom-right,
 * bottom-left. quadIndices turns that order into two triangles. Sizes come from
 * ScreenState.aspectRatio and viewHalfHeight, so those must be set before initPanelBuffers,
 * initTableBuffers and initCardBuffer run. fillTextureCoords writes one card face into a caller's
 * array instead, and initCardBuffer fills Card.sharedBuffer with a quad of the same size and
 * position.
 */
package tormelor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import tormelor.cards.Card;

//shared vertex and texture coordinate buffers
public class GlBuffers {
	/**
	 * These sizes are fixed when the class loads, so setAspectRatio must be called before the init
	 * methods for a new aspect ratio to take effect.
	 */
	public static float cardWidth = ScreenState.aspectRatio*0.32f;
	public static float cardHeight = ScreenState.viewHalfHeight*0.25f;
	/**
	 * With aspectRatio 1.5 and viewHalfHeight 1 these give cardWidth 0.48, cardHeight 0.25, stepX
	 * 0.12 (a quarter of a card width) and stepY 0.08.
	 */
	public static float stepX = ScreenState.aspectRatio*0.32f/4.f;
	public static float stepY = (ScreenState.viewHalfHeight*0.32f)/4.f;
	/**
	 * This is one and a half card widths, 0.72 in that example; halfStepY is twice stepY, 0.16.
	 */
	public static float wideStepX = ScreenState.aspectRatio*0.32f * 1.5f;
	public static float halfStepY = (ScreenState.viewHalfHeight*0.32f)/2.f;
	 
	/**
	 * Each buffer holds 20 floats after its flip, so vertices are 20 bytes apart and u, v start 12
	 * bytes into each vertex.
	 */
	public static FloatBuffer panelVertices;
	public static FloatBuffer overlayVertices;
	public static FloatBuffer cardVertices;
	public static FloatBuffer[] tileTexCoords;
	public static FloatBuffer handVertices, enemyVertices;
	public static FloatBuffer pileVertices;
	/**
	 * Six shorts shared by every quad here, because all of them list their corners in the same
	 * order.
	 */
	public static ShortBuffer quadIndices;
	
	/**
	 * Stores the ratio as ScreenState.aspectRatio and works out every size from it again; the
	 * existing buffers are not rebuilt.
	 */
	public static void setAspectRatio(float aspectRatio)
	{
		ScreenState.aspectRatio = aspectRatio;
		cardWidth = ScreenState.aspectRatio*0.32f;
		// These are recomputed from the current viewHalfHeight, which this method leaves
		// unchanged.
		cardHeight = ScreenState.viewHalfHeight*0.25f;
		stepX = ScreenState.aspectRatio*0.32f/4.f;
		stepY = (ScreenState.viewHalfHeight*0.32f)/4.f;
		wideStepX = ScreenState.aspectRatio*0.32f * 1.5f;
		halfStepY = (ScreenState.viewHalfHeight*0.32f)/2.f;
	}
	//initializes the panel and overlay quads and the shared quad indices
	public static void initPanelBuffers () {
		// One scratch array serves both quads, and the overlay fill relies on values the panel
		// fill leaves in it.
		float[] vrtCoords = new float[20];
		ByteBuffer panelBuffer;
		
		// setup our screen buffers
		panelBuffer = ByteBuffer.allocateDirect(4 * 20);
		// Direct buffers in native byte order let OpenGL read the floats without any conversion.
		panelBuffer.order(ByteOrder.nativeOrder());
		panelVertices = panelBuffer.asFloatBuffer();
		
		// The panel spans x from -0.75 to 0.75 times the aspect ratio and y from 0.75 down to 0,
		// and its texture coordinates cover the whole image.
		vrtCoords[0] = -ScreenState.aspectRatio*0.75f;
		vrtCoords[1] = 0.750f;
		vrtCoords[2] = 0.0f;
		vrtCoords[3] = 0.0f; 
		vrtCoords[4] = 0.0f;
		vrtCoords[5] = ScreenState.aspectRatio*0.75f;
		vrtCoords[6] = 0.750f;
		vrtCoords[7] = 0.0f;
		vrtCoords[8] = 1.0f; 
		vrtCoords[9] = 0.0f;
		vrtCoords[10] = ScreenState.aspectRatio*0.75f;
		vrtCoords[11] = 0.0f;
		vrtCoords[12] = 0.0f;
		vrtCoords[13] = 1.0f; 
		vrtCoords[14] = 1.0f;
		vrtCoords[15] = -ScreenState.aspectRatio*0.75f;
		vrtCoords[16] = 0.0f;
		vrtCoords[17] = 0.0f;
		vrtCoords[18] = 0.0f; 
		vrtCoords[19] = 1.0f;
		// put leaves the position at 20, so the flip that follows resets it to 0 and sets the
		// limit to 20 so that readers see the whole quad.
		panelVertices.put(vrtCoords);
		((Buffer) panelVertices).flip();
		
		panelBuffer = ByteBuffer.allocateDirect(4 * 20);
		panelBuffer.order(ByteOrder.nativeOrder());
		overlayVertices = panelBuffer.asFloatBuffer();
		
		// Only x, y and z are rewritten, so the overlay keeps the panel's 0-to-1 texture
		// coordinates; it is as wide as the panel and runs from y 0 down to -0.5.
		vrtCoords[0] = -ScreenState.aspectRatio*0.75f;
		vrtCoords[1] = 0.0f;
		vrtCoords[2] = 0.0f;
		vrtCoords[5] = ScreenState.aspectRatio*0.75f;
		vrtCoords[6] = 0.0f;
		vrtCoords[7] = 0.0f;
		vrtCoords[10] = ScreenState.aspectRatio*0.75f;
		vrtCoords[11] = -0.5f;
		vrtCoords[12] = 0.0f;
		vrtCoords[15] = -ScreenState.aspectRatio*0.75f;
		vrtCoords[16] = -0.5f;
		vrtCoords[17] = 0.0f;
		overlayVertices.put(vrtCoords);
		((Buffer) overlayVertices).flip();
		
		// allocate byte buffer for indices
		ByteBuffer indexBuffer = ByteBuffer.allocateDirect(2*6);
		indexBuffer.order(ByteOrder.nativeOrder());
		quadIndices = indexBuffer.asShortBuffer();
		// The triangles are (0,1,2) and (0,2,3): top-left, top-right, bottom-right, then top-left,
		// bottom-right, bottom-left.
		short[] indices = { 0, 1, 2, 0, 2, 3 };
		quadIndices.put(indices);
		((Buffer) quadIndices).flip();
	}
	
	//builds the ten tile quads and the card, hand, enemy and pile quads
	public static void initTableBuffers()
	{
		tileTexCoords = new FloatBuffer[10];
		float[] rcdVertCoords = new float[20];
		ByteBuffer rcdBuffer;

		// Each tile has its top-left corner at the origin and is stepX wide by stepY tall.
		for (int i=0; i < 10; i++ ) {
			rcdVertCoords[0] = 0.f;
			rcdVertCoords[1] = 0.f;
			rcdVertCoords[2] = 0.f;
			// 102.4/1024 is 0.1, so tile i samples one tenth of the texture width; for i = 3, u
			// runs from 0.3 to 0.4, while v always covers the full height.
			rcdVertCoords[3] = (i * 102.4f/1024.f);
			rcdVertCoords[4] = 0.0f;
			rcdVertCoords[5] = stepX;
			rcdVertCoords[6] = 0.f;
			rcdVertCoords[7] = 0.f;
			rcdVertCoords[8] = ((i + 1)*102.4f/1024.f);
			rcdVertCoords[9] = 0.0f;
			rcdVertCoords[10] = stepX;
			rcdVertCoords[11] = -stepY;
			rcdVertCoords[12] = 0.f;
			rcdVertCoords[13] = ((i + 1)*102.4f/1024.f);
			rcdVertCoords[14] = 1.0f;
			rcdVertCoords[15] = 0.f;
			rcdVertCoords[16] = -stepY;
			rcdVertCoords[17] = 0.f;
			rcdVertCoords[18] = (i * 102.4f/1024.f);
			rcdVertCoords[19] = 1.0f;
			
			// setup our screen buffers
			rcdBuffer = ByteBuffer.allocateDirect(4 * 20);
			rcdBuffer.order(ByteOrder.nativeOrder());
			tileTexCoords[i] = rcdBuffer.asFloatBuffer();
			
			tileTexCoords[i].put(rcdVertCoords);
			((Buffer) tileTexCoords[i]).flip();
		}
		
		// This quad also hangs down and to the right from the origin, wideStepX by halfStepY, with
		// full texture coordinates.
		rcdVertCoords[0] = 0.f;
	    rcdVertCoords[1] = 0.f;
	    rcdVertCoords[2] = 0.f;
	    rcdVertCoords[3] = 0.f;
		rcdVertCoords[4] = 0.0f;
		rcdVertCoords[5] = wideStepX;
	    rcdVertCoords[6] = 0.f;
	    rcdVertCoords[7] = 0.f;
	    rcdVertCoords[8] = 1.f;
	    rcdVertCoords[9] = 0.0f;
	    rcdVertCoords[10] = wideStepX;
		rcdVertCoords[11] = -halfStepY;
	    rcdVertCoords[12] = 0.f;
	    rcdVertCoords[13] = 1.f;
	    rcdVertCoords[14] = 1.0f;
	    rcdVertCoords[15] = 0.f;
	    rcdVertCoords[16] = -halfStepY;
	    rcdVertCoords[17] = 0.f;
	    rcdVertCoords[18] = 0.f;
		rcdVertCoords[19] = 1.0f;

		rcdBuffer = ByteBuffer.allocateDirect(4 * 20);
	    rcdBuffer.order(ByteOrder.nativeOrder());
	    cardVertices = rcdBuffer.asFloatBuffer();
	    cardVertices.put(rcdVertCoords);
	    ((Buffer) cardVertices).flip();
	    

		// This quad spans y from 0.5 to 0.75 of viewHalfHeight, and the enemy quad below mirrors it at
		// -0.5 to -0.75.
		rcdVertCoords[0] = -ScreenState.aspectRatio/2.f;
		// x runs from -aspectRatio/2 to aspectRatio/2, the same width as the enemy and pile quads.
		rcdVertCoords[1] = 3.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[2] = 0.f;
		rcdVertCoords[3] = 0.f;
		rcdVertCoords[4] = 0.0f;
		rcdVertCoords[5] = ScreenState.aspectRatio/2.f;
		rcdVertCoords[6] = 3.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[7] = 0.f;
		rcdVertCoords[8] = 1.f;
		rcdVertCoords[9] = 0.0f;
		rcdVertCoords[10] = ScreenState.aspectRatio/2.f;
		rcdVertCoords[11] = 2.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[12] = 0.f;
		rcdVertCoords[13] = 1.f;
		rcdVertCoords[14] = 1.0f;
		rcdVertCoords[15] = -ScreenState.aspectRatio/2.f;
		rcdVertCoords[16] = 2.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[17] = 0.f;
		rcdVertCoords[18] = 0.f;
		rcdVertCoords[19] = 1.0f;

	    rcdBuffer = ByteBuffer.allocateDirect(4 * 20);
	    rcdBuffer.order(ByteOrder.nativeOrder());
	    handVertices = rcdBuffer.asFloatBuffer();
	    handVertices.put(rcdVertCoords);
	    ((Buffer) handVertices).flip();
	    
		// The top edge (-0.5) comes before the bottom edge (-0.75), so this quad keeps the corner
		// order that quadIndices expects.
		rcdVertCoords[0] = -ScreenState.aspectRatio/2.f;
		rcdVertCoords[1] = -2.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[2] = 0.f;
		rcdVertCoords[3] = 0.f;
		rcdVertCoords[4] = 0.0f;
		rcdVertCoords[5] = ScreenState.aspectRatio/2.f;
		rcdVertCoords[6] = -2.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[7] = 0.f;
		rcdVertCoords[8] = 1.f;
		rcdVertCoords[9] = 0.0f;
		rcdVertCoords[10] = ScreenState.aspectRatio/2.f;
		rcdVertCoords[11] = -3.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[12] = 0.f;
		rcdVertCoords[13] = 1.f;
		rcdVertCoords[14] = 1.0f;
		rcdVertCoords[15] = -ScreenState.aspectRatio/2.f;
		rcdVertCoords[16] = -3.f*ScreenState.viewHalfHeight/4.f;
		rcdVertCoords[17] = 0.f;
		rcdVertCoords[18] = 0.f;
		rcdVertCoords[19] = 1.0f;
	    
	    rcdBuffer = ByteBuffer.allocateDirect(4 * 20);
	    rcdBuffer.order(ByteOrder.nativeOrder());
	    enemyVertices = rcdBuffer.asFloatBuffer();
	    enemyVertices.put(rcdVertCoords);
	    ((Buffer) enemyVertices).flip();
	    
		// This quad is centred on y = 0 and reaches viewHalfHeight/8 above and below it.
		rcdVertCoords[0] = -ScreenState.aspectRatio/2.f;
		rcdVertCoords[1] = 1.f*ScreenState.viewHalfHeight/8.f;
		rcdVertCoords[2] = 0.f;
		rcdVertCoords[3] = 0.f;
		rcdVertCoords[4] = 0.0f;
		rcdVertCoords[5] = ScreenState.aspectRatio/2.f;
		rcdVertCoords[6] = 1.f*ScreenState.viewHalfHeight/8.f;
		rcdVertCoords[7] = 0.f;
		rcdVertCoords[8] = 1.f;
		rcdVertCoords[9] = 0.0f;
		rcdVertCoords[10] = ScreenState.aspectRatio/2.f;
		rcdVertCoords[11] = -1.f*ScreenState.viewHalfHeight/8.f;
		rcdVertCoords[12] = 0.f;
		rcdVertCoords[13] = 1.f;
		rcdVertCoords[14] = 1.0f;
		rcdVertCoords[15] = -ScreenState.aspectRatio/2.f;
		rcdVertCoords[16] = -1.f*ScreenState.viewHalfHeight/8.f;
		rcdVertCoords[17] = 0.f;
		rcdVertCoords[18] = 0.f;
		rcdVertCoords[19] = 1.0f;
	    
	    rcdBuffer = ByteBuffer.allocateDirect(4 * 20);
	    rcdBuffer.order(ByteOrder.nativeOrder());
	    pileVertices = rcdBuffer.asFloatBuffer();
	    pileVertices.put(rcdVertCoords);
	    ((Buffer) pileVertices).flip();
	}
	
	/**
	 * Fills vrtCoords, which must hold at least 20 floats, with a cardWidth by cardHeight quad
	 * centred on the origin and the texture cell for that card.
	 */
	public static void fillTextureCoords ( float[] vrtCoords, int suit, int number) {

		// number counts from 1 and becomes a zero-based column, so 0 would give a negative column;
		// below, suits 0 and 2 swap, as do 1 and 3, and any other value is used as the row
		// unchanged.
		number--;
        //maps the suit to its row in the card texture
        if (suit == 0) {
        	suit = 2;
        } else if (suit == 1) {
        	suit = 3;
        } else if (suit == 2) {
            	suit = 0;
        } else if (suit == 3) {
            	suit = 1;
}
        vrtCoords[0] = -cardWidth/2.f;
		vrtCoords[1] = cardHeight/2.f;
		vrtCoords[2] = 0.f;
		// Cells are 73 texels apart in a 1024-wide texture and 98 apart in a 512-high one, with a
		// 1-texel inset; number 5 and suit 0 give column 4 and row 2, so u runs from 293/1024 to
		// 365/1024 and v from 197/512 to 293/512.
		vrtCoords[3] = (1.f + number*73)/1024.f;
		vrtCoords[4] = (1.f + suit*98)/512.f;
		vrtCoords[5] = cardWidth/2.f;
		vrtCoords[6] = cardHeight/2.f;
		vrtCoords[7] = 0.f;
		vrtCoords[8] = (73f + number*73)/1024.f;
		vrtCoords[9] = (1.f + suit*98)/512.f;
		vrtCoords[10] = cardWidth/2.f;
		vrtCoords[11] = -cardHeight/2.f;
		vrtCoords[12] = 0.f;
		vrtCoords[13] = (73f + number*73)/1024.f;
		vrtCoords[14] = (97.f + suit*98)/512.f;
		vrtCoords[15] = -cardWidth/2.f;
	    vrtCoords[16] = -cardHeight/2.f;
	    vrtCoords[17] = 0.f;
	    vrtCoords[18] = (1.f + number*73)/1024.f;
	    vrtCoords[19] = (97.f + suit*98)/512.f;
	}
	
	/**
	 * Uses the same centred positions as fillTextureCoords, but its texture bounds are fixed and
	 * start at the corner (0, 0).
	 */
	public static void initCardBuffer()
	{
		float[] vrtCoords = new float[20];
		
		// setup our screen buffers
		ByteBuffer buffer = ByteBuffer.allocateDirect(4 * 20);
		buffer.order(ByteOrder.nativeOrder());
		Card.sharedBuffer = buffer.asFloatBuffer();
		vrtCoords[0] = -cardWidth/2.f;
		vrtCoords[1] = cardHeight/2.f;
		vrtCoords[2] = 0.f;
		vrtCoords[3] = 0.f;
		vrtCoords[4] = 0.f;
		vrtCoords[5] = cardWidth/2.f;
		vrtCoords[6] = cardHeight/2.f;
		vrtCoords[7] = 0.f;
		vrtCoords[8] = 0.71875f;
		vrtCoords[9] = 0.f;
		vrtCoords[10] = cardWidth/2.f;
		vrtCoords[11] = -cardHeight/2.f;
		vrtCoords[12] = 0.f;
		vrtCoords[13] = 0.71875f;
		vrtCoords[14] = 0.5371094f;
		vrtCoords[15] = -cardWidth/2.f;
	    vrtCoords[16] = -cardHeight/2.f;
	    vrtCoords[17] = 0.f;
	    vrtCoords[18] = 0.f;
	    vrtCoords[19] = 0.5371094f;
		
		
		Card.sharedBuffer.put(vrtCoords);
		((Buffer) Card.sharedBuffer).flip();
	}
	
}
