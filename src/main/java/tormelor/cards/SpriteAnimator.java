/*
 * Moves card sprites through short, fixed-length frame animations: laying them into a grid,
 * sweeping every card onto a stack, or sweeping out a chosen subset plus the last card. Each
 * animation method is called once per frame and returns true when finished. At frame 0 it records
 * each card's gap to a target spot, then each call moves the card by 1/10 or 1/24 of that gap, so
 * the card lands on the target. All methods share one frame counter and one set of offset arrays,
 * so one animation must finish before another starts. buildLinks must run before sweepOut or
 * sweepOutRotating, which use its selection and links and then clear them.
 */
package tormelor.cards;

import tormelor.ScreenState;
import java.util.ArrayList;
import java.util.Collections;

public class SpriteAnimator {
	
	/**
	 * Cards currently shown; the indices in selected point into this list.
	 */
	private ArrayList<Card> sprites = new ArrayList<Card>();
	
	/**
	 * Set at the start of a sweep-out to one plus the flipped cards already in the back stack; it
	 * scales the sideways shift of marked cards.
	 */
	int markCount = 0;
	
	//Indices of the sprites that take part in the sweep-out animation.
	private ArrayList<Integer> selected = new ArrayList<Integer>();
	
	/**
	 * One Card2 per sprite except the last, in sprite order; sweep-out appends last so that any
	 * sprite index is also a valid links index.
	 */
	private ArrayList<Card2> links = new ArrayList<Card2>();
	
	/**
	 * Per-card distance still to cover, fixed at frame 0; offsetX is applied to a card's y field
	 * and offsetY to its x field.
	 */
	float[] offsetX;
	float[] offsetY;
	float[] offsetRotation;
	
	/**
	 * Frames elapsed in the running animation; each method resets it to 0 on completion, and only
	 * frame 0 computes offsets.
	 */
	int frame = 0;
	
	Card2 last;
	
	/**
	 * Needs at least one sprite, since with an empty list get(size-1) throws
	 * IndexOutOfBoundsException; selected is cleared before it is handed to Card2.findCaptures
	 * with the links and last.
	 */
	public void buildLinks(){
		links.clear();
		selected.clear();
		
		for(int i = 0; i < sprites.size()-1; i++){
			Card2 c = new Card2(sprites.get(i).index);
			links.add(c);
		}
		
		last = new Card2(sprites.get(sprites.size()-1).index);
		
		Card2.findCaptures(links, selected, last);
	}
		
	/**
	 * Lays cards into rows of three over 10 frames, taking a tenth of the first gap off each
	 * frame. For example, i = 4 is in column 1, giving a y target of (3 - (2.9 -
	 * 1)*2)*aspectRatio/6 = -0.8*aspectRatio/6, and in row 1, giving an x target of
	 * 1.1*viewHalfHeight/8.
	 */
	public boolean settle(){
		
		if(frame == 0){
			offsetX = new float[sprites.size()];
			offsetY = new float[sprites.size()];
			
			for(int i = 0; i < sprites.size(); i++){
				offsetX[i] = sprites.get(i).y - (3f - (3f - 0.1f -(i%3))*2)*ScreenState.aspectRatio/6f;
				offsetY[i] = sprites.get(i).x - (3.1f - (i/3)*2)*ScreenState.viewHalfHeight/8f;
			}
		}
		
		for(int i = 0; i < sprites.size(); i++){
			sprites.get(i).y = sprites.get(i).y - offsetX[i]/10;
			sprites.get(i).x = sprites.get(i).x - offsetY[i]/10;
		}
		
		frame++;
		if(frame == 10){
			frame = 0;
			return true;
		}
		return false;
	}
	
	public ArrayList<Card> getSprites(){
		return sprites;
	}
	
	public int getSelectedCount(){
		return selected.size();
	}
	
	/**
	 * Over 24 frames moves every sprite to the side's stack spot while flipping it, then appends
	 * all sprites to backStack and empties sprites. Side 0 ends at y 2*aspectRatio/8 and x
	 * -3.3*viewHalfHeight/8; side 2 ends at y -4*aspectRatio/8 and x 5.3*viewHalfHeight/8.
	 */
	public boolean sweepIn(int side, ArrayList<Card> backStack){
		
		// With no sprites it reports done without touching frame, so the next animation still runs
		// its frame 0 setup.
		if(sprites.isEmpty()) return true;
		
		if (frame == 0) {
			offsetX = new float[sprites.size()];
			offsetY = new float[sprites.size()];

			switch (side){
			
			case 0:
				for (int i = 0; i < sprites.size(); i++) {
					offsetX[i] = -sprites.get(i).y + 2f * ScreenState.aspectRatio / 8f;
					offsetY[i] = sprites.get(i).x - -3.3f * ScreenState.viewHalfHeight / 8f;
				}
				break;
			case 1:

				break;
			case 2:
				for (int i = 0; i < sprites.size(); i++) {
					offsetX[i] = -sprites.get(i).y - 4f*ScreenState.aspectRatio / 8f;
					offsetY[i] = sprites.get(i).x - 5.3f * ScreenState.viewHalfHeight / 8f;
				}
				break;
			
		}
	}
		for(int i = 0; i < sprites.size(); i++){
			sprites.get(i).angle = sprites.get(i).angle -7;
			// angle drops by 7 per frame; once it passes -90 it jumps to 90 and faceDown goes
			// false, so the second half of the flip shows the back.
			if(sprites.get(i).angle < -89.9){
				sprites.get(i).angle = 90;
				sprites.get(i).faceDown = false;
			}
			// offsetX was built from -y, so adding a 24th of it each frame puts y on the target
			// after frame 24.
			sprites.get(i).y = sprites.get(i).y + offsetX[i]/24;
			sprites.get(i).x = sprites.get(i).x - offsetY[i]/24;
		}
		
		frame++; // Increment the frame.
		
		if(frame == 24){ // If animation has finished
			backStack.addAll(sprites);
			sprites.clear(); // Clear the sprites.
			frame = 0; // Reset frame.
			return true; //Return done animation
		}
		return false; //Return not done animation
	}
	
/**
 * Same as sweepIn, but also turns spin toward 0 for side 0 or 90 for side 1; side 1 ends at y
 * -7*aspectRatio/8.
 */
public boolean sweepInRotating(int side, ArrayList<Card> backStack){
		
		if(sprites.isEmpty()) return true;
		
		if (frame == 0) {
			offsetX = new float[sprites.size()];
			offsetY = new float[sprites.size()];
			offsetRotation = new float[sprites.size()];
			switch (side) {

			case 0:
				for (int i = 0; i < sprites.size(); i++) {
					offsetX[i] = -sprites.get(i).y + 2f
							* ScreenState.aspectRatio / 8f;
					offsetY[i] = sprites.get(i).x - -3.3f * ScreenState.viewHalfHeight
							/ 8f;
					offsetRotation[i] = sprites.get(i).spin - 0;
				}
				break;
			case 1:
				for (int i = 0; i < sprites.size(); i++) {
					offsetX[i] = -sprites.get(i).y - ((4f * ScreenState.aspectRatio / 8f)+(3f*ScreenState.aspectRatio/ 8f));
					offsetY[i] = sprites.get(i).x - 5.3f * ScreenState.viewHalfHeight
							/ 8f;
					offsetRotation[i] = sprites.get(i).spin - 90f;
				}
				break;
			case 2:
				
				break;

			}
		}
		for(int i = 0; i < sprites.size(); i++){
			sprites.get(i).angle = sprites.get(i).angle -7;
			if(sprites.get(i).angle < -89.9){
				sprites.get(i).angle = 90;
				sprites.get(i).faceDown = false;
			}
			sprites.get(i).y = sprites.get(i).y + offsetX[i]/24;
			sprites.get(i).x = sprites.get(i).x - offsetY[i]/24;
			sprites.get(i).spin = sprites.get(i).spin - offsetRotation[i]/24;
		}
		
		frame++; // Increment the frame.
		
		if(frame == 24){ // If animation has finished
			backStack.addAll(sprites);
			sprites.clear(); // Clear the sprites.
			frame = 0; // Reset frame.
			return true; //Return done animation
		}
		return false; //Return not done animation
	}
	
	/**
	 * Moves only the selected cards and the last sprite to the side's stack spot over 24 frames;
	 * returns true at once if selected is empty.
	 */
	public boolean sweepOut(int side, ArrayList<Card> backStack){
		if(selected.isEmpty()) return true;
		
		if(frame == 0){
			// The last sprite always joins the moving set; the arrays are sized after this step so
			// that it gets offsets too.
			selected.add(sprites.size()-1);
			offsetX = new float[selected.size()];
			offsetY = new float[selected.size()];
			
			markCount = 1;
			// Counts the flipped cards already stacked; with two of them markCount is 3.
			for(int i = 0; i < backStack.size(); i++){
				if(backStack.get(i).flipped){
					markCount++;
				}
			}
			
			switch (side){
			case 0:
				for(int i = 0; i < selected.size(); i++){
					offsetX[i] = sprites.get(selected.get(i)).y - 2f*ScreenState.aspectRatio/8f;
					offsetY[i] = sprites.get(selected.get(i)).x + 3.3f*ScreenState.viewHalfHeight/8f;
				}
				break;
			case 1:
				
				break;
			case 2:
				for(int i = 0; i < selected.size(); i++){
					offsetX[i] = sprites.get(selected.get(i)).y + 4f*ScreenState.aspectRatio/8f;
					offsetY[i] = sprites.get(selected.get(i)).x - 5.3f*ScreenState.viewHalfHeight/8f;
				}
				
				break;
			}
			
			// Appending last makes links as long as sprites, so the index sprites.size()-1 just
			// added to selected is valid here.
			links.add(last);
			
			for(int j = 0; j < selected.size(); j++){
				if(links.get(selected.get(j)).captured){
					sprites.get(selected.get(j)).flipped = true;
				}
			}
			
			// Shift marked cards by the number of marked cards already in the stack.
			for(int i = 0; i < selected.size(); i++){
				if(sprites.get(selected.get(i)).flipped){
					switch(side){
					case 0:
						// With markCount 3 this adds 0.15, so a marked side 0 card ends 0.15 lower
						// in y than an unmarked one; other sides shift it the opposite way.
						offsetX[i] += markCount * 0.05f;
						break;
					default:
						offsetX[i] -= markCount * 0.05f;
						break;
					}
				}
			}
		}
		
		for(int i = 0; i < selected.size(); i++){
			// Marked cards keep their angle and face; only unmarked ones are flipped while they
			// travel.
			if(!sprites.get(selected.get(i)).flipped){
				sprites.get(selected.get(i)).angle = sprites.get(selected.get(i)).angle - 7;
				if(sprites.get(selected.get(i)).angle < -89.9){
					sprites.get(selected.get(i)).angle = 90;
					sprites.get(selected.get(i)).faceDown = false;
				}
			}
			sprites.get(selected.get(i)).y = sprites.get(selected.get(i)).y - offsetX[i] / 24;
			sprites.get(selected.get(i)).x = sprites.get(selected.get(i)).x - offsetY[i] / 24;
		}
		
		frame++;
		if(frame == 24){
			// Cards go to backStack in selected order before sorting, so the last sprite is added
			// last.
			for(int i = 0; i < selected.size(); i++){
				backStack.add(sprites.get(selected.get(i)));
			}
			
			// Sorting ascending lets each removal subtract the number of lower indices already
			// gone. For example, [1, 4, 5] removes 1, then 3, then 3. This relies on the indices
			// being distinct.
			Collections.sort(selected);
			
			for(int i = 0; i < selected.size(); i++){
				// selected.get(i)-i unboxes to int, so this calls remove by index, not remove by
				// object.
				sprites.remove(selected.get(i)-i);
			}
			
			selected.clear();
			// Clearing both means buildLinks must run again before the next sweep-out.
			links.clear();
			
			frame = 0;
			return true;
		}
		
		return false;
		}
	
/**
 * Variant of sweepOut that also brings spin to 0 on side 0 or 90 on side 1; side 1 ends at y
 * -7*aspectRatio/8 and x 5.3*viewHalfHeight/8.
 */
public boolean sweepOutRotating(int side, ArrayList<Card> backStack){
		
		if(selected.isEmpty()) return true;
		
		if(frame == 0){
			selected.add(sprites.size()-1);
			offsetX = new float[selected.size()];
			offsetY = new float[selected.size()];
			offsetRotation = new float[selected.size()];
			
			markCount = 1;
			for(int i = 0; i < backStack.size(); i++){
				if(backStack.get(i).flipped){
					markCount++;
				}
			}
			
			switch (side){
			case 0:
				for(int i = 0; i < selected.size(); i++){
					offsetX[i] = sprites.get(selected.get(i)).y - 2f*ScreenState.aspectRatio/8f;
					offsetY[i] = sprites.get(selected.get(i)).x + 3.3f*ScreenState.viewHalfHeight/8f;
					offsetRotation[i] = sprites.get(selected.get(i)).spin - 0;
				}
				break;
			case 1:
				for (int i = 0; i < selected.size(); i++) {
					offsetX[i] = sprites.get(selected.get(i)).y + (4f * ScreenState.aspectRatio / 8f)+(3f*ScreenState.aspectRatio/ 8f);
					offsetY[i] = sprites.get(selected.get(i)).x - 5.3f*ScreenState.viewHalfHeight/8f;
					offsetRotation[i] = sprites.get(selected.get(i)).spin - 90;
				}

				break;
			case 2:
				
				
				break;
			}
			
			links.add(last);
			
			for(int j = 0; j < selected.size(); j++){
				if(links.get(selected.get(j)).captured){
					sprites.get(selected.get(j)).flipped = true;
				}
			}
			
			// Shift marked cards by the number of marked cards already in the stack.
			for(int i = 0; i < selected.size(); i++){
				if(sprites.get(selected.get(i)).flipped){
					switch(side){
					case 0:
						offsetX[i] += markCount * 0.05f;
						break;
					default:
						offsetX[i] -= markCount * 0.05f;
						break;
					}
				}
			}
		}
		
		for(int i = 0; i < selected.size(); i++){
			if(!sprites.get(selected.get(i)).flipped){
				sprites.get(selected.get(i)).angle = sprites.get(selected.get(i)).angle - 7;
				if(sprites.get(selected.get(i)).angle < -89.9){
					sprites.get(selected.get(i)).angle = 90;
					sprites.get(selected.get(i)).faceDown = false;
				}
			}
			sprites.get(selected.get(i)).y = sprites.get(selected.get(i)).y - offsetX[i] / 24;
			sprites.get(selected.get(i)).x = sprites.get(selected.get(i)).x - offsetY[i] / 24;
			sprites.get(selected.get(i)).spin = sprites.get(selected.get(i)).spin - offsetRotation[i] / 24;
		}
		
		frame++;
		if(frame == 24){
			for(int i = 0; i < selected.size(); i++){
				backStack.add(sprites.get(selected.get(i)));
			}
			
			Collections.sort(selected);
			
			for(int i = 0; i < selected.size(); i++){
				sprites.remove(selected.get(i)-i);
			}
			
			selected.clear();
			links.clear();
			
			frame = 0;
			return true;
		}
		
		return false;
		}
	
	/**
	 * Resets flipped only on cards still in sprites; cards already in a back stack keep their mark
	 * and still count toward markCount.
	 */
	public void clearMarks(){
		for(int i = 0; i < sprites.size(); i++){
			sprites.get(i).flipped = false;
		}
	}

}
