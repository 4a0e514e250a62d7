/*
 * Builds one card from a position number and keeps its texture coordinates in a direct float
 * buffer. It also holds the position, spin, flip angle and face state that animation code changes.
 */
package tormelor.cards;

import tormelor.GlBuffers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Card
{
    public int index;
    public int suit;
    public int rank;

    public float spin;
    public float x;
    public float y;
    public float angle;
    
    public boolean faceDown;
    public boolean flipped;
    
	private FloatBuffer buffer;
    private float[] coords;

	public static FloatBuffer sharedBuffer;

    Card(int position)
    {
        flipped = false;
    	spin = 0.0f;

        index = position;
        // Each suit spans thirteen positions, so position 25 gives suit 1 and rank 13.
        suit = position / 13;
        rank = position % 13 + 1;

        x = y = 0;
        angle = 0;
        faceDown = true;
        
        coords = new float[20];
        
        // Four bytes per float, and native byte order, so the bytes match the platform's float
        // layout.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        buffer = bb.asFloatBuffer();
        GlBuffers.fillTextureCoords(coords, suit, rank);
        // Once the coordinates are written, flip sets the limit to the 20 floats and rewinds to 0,
        // so reads start at the first coordinate.
        buffer.put(coords);
        ((Buffer) buffer).flip();
    }
      
    public FloatBuffer getBuffer()
    {
    	return buffer;
    }
}
