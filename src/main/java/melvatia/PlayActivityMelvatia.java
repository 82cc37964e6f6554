/*
 * Runs a letter-guessing round over one Persian word loaded from the database. onCreate fetches
 * the word, startRound builds the per-position revealed flags and a starting miss count, and each
 * letter click goes through clickLetter to revealLetter and then updateHangman, which redraws the
 * image and checks for a win or loss. The fields word, revealed and misses are the state these
 * methods share, so startRound must run before formatWord or updateHangman reads them. A round
 * ends in a confirm dialog whose listener finishes the activity.
 */
package melvatia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import app.database.TreasureDatabaseHelper;
import my_objects.PersianWords;

import net.raltelin.treasure.DialogHelper;
import net.raltelin.treasure.R;

public class PlayActivityMelvatia extends Activity {
	/**
	 * The word being guessed; each of its characters is one position in revealed.
	 */
	private String word;
	/**
	 * One flag per character of word, in the same order and of the same length; formatWord and the
	 * win check read it by index.
	 */
	private ArrayList<Boolean> revealed;
	private Random random = new Random();
	final private String blank="";
	/**
	 * Added to 5 in startRound to set how many distinct letters stay hidden; onCreate resets it to
	 * 0.
	 */
	private int level=0;
	/**
	 * Wrong guesses plus any head start from startRound; updateHangman picks the image from it and
	 * ends the round at 6.
	 */
	private int misses=0;
	TreasureDatabaseHelper database;
		
 	/**
 	 * Marks every position holding c, so a letter repeated in the word is revealed by one guess.
 	 * clickLetter has already added a miss, so a hit takes it back here and a right guess costs
 	 * nothing; the misses>0 guard keeps the count from going below zero.
 	 */
 	private void revealLetter(char c) {
		boolean found=false;
		for(int i=0;i<word.length();i++)
			if(c==word.charAt(i)){
				revealed.set(i, true);
				found=true;
			}
		if(misses>0 && found)
			misses--;
		// The button is disabled whether or not the letter was found, so the same letter cannot be
		// guessed twice.
		disableLetterButton(c);
	}
	/**
	 * Builds a view id name from the letter (for example ش gives buttonQ) and looks it up by name;
	 * these suffixes must match the ids clickLetter maps to letters and the names
	 * disableAllLetterButtons loops over.
	 */
	private void disableLetterButton(char c) {
		c=Character.toUpperCase(c);
		String name= "button";
		if (String.valueOf(c).equals("آ")) {
			name+= "A";
		} 
		if(String.valueOf(c).equals("ا"))
			name+= "B";
		if(String.valueOf(c).equals("ب"))
			name+= "C";
		if(String.valueOf(c).equals("پ"))
			name+= "D";
		if(String.valueOf(c).equals("ت"))
			name+= "E";
		if(String.valueOf(c).equals("ث"))
			name+= "F";
		if(String.valueOf(c).equals("ج"))
			name+= "G";
		if(String.valueOf(c).equals("چ"))
			name+= "H";
		if(String.valueOf(c).equals("ح"))
			name+= "I";
		if(String.valueOf(c).equals("خ"))
			name+= "J";
		if(String.valueOf(c).equals("د"))
			name+= "K";
		if(String.valueOf(c).equals("ذ"))
			name+= "L";
		if(String.valueOf(c).equals("ر"))
			name+= "M";
		if(String.valueOf(c).equals("ز"))
			name+= "N";
		if(String.valueOf(c).equals("ژ"))
			name+= "O";
		if(String.valueOf(c).equals("س"))
			name+= "P";
		if(String.valueOf(c).equals("ش"))
			name+= "Q";
		if(String.valueOf(c).equals("ص"))
			name+= "R";
		if(String.valueOf(c).equals("ض"))
			name+= "S";
		if(String.valueOf(c).equals("ط"))
			name+= "T";
		if(String.valueOf(c).equals("ظ"))
			name+= "U";
		if(String.valueOf(c).equals("ع"))
			name+= "V";
		if(String.valueOf(c).equals("غ"))
			name+= "W";
		if(String.valueOf(c).equals("ف"))
			name+= "X";
		if(String.valueOf(c).equals("ق"))
			name+= "Y";
		if(String.valueOf(c).equals("ک"))
			name+= "Z";
		if(String.valueOf(c).equals("گ"))
			name+= "0";
		if(String.valueOf(c).equals("ل"))
			name+= "1";
		if(String.valueOf(c).equals("م"))
			name+= "2";
		if(String.valueOf(c).equals("ن"))
			name+= "3";
		if(String.valueOf(c).equals("و"))
			name+= "4";
		if(String.valueOf(c).equals("ه"))
			name+= "5";
		if(String.valueOf(c).equals("ی"))
			name+= "6";
		// Resolved by name at run time in the app package rather than through R.id constants.
		int btnID = getResources().getIdentifier(name, "id",
				"net.raltelin.treasure");
		Button btn = (Button)findViewById(btnID);
		btn.setEnabled(false);
	}
	 
	/**
	 * Each position takes exactly two characters, the letter or an underscore followed by a space,
	 * so position i starts at offset i*2; updateHangman relies on this layout for its colour
	 * spans.
	 */
	private String formatWord() {
		String res=new String();
		for(int i=0;i<revealed.size();i++)
			if(revealed.get(i))
				res+=word.charAt(i)+" ";
			else
				res+="_ ";
		Log.d("test", res);
		return res;
	}
	/**
	 * With level 0 the target is 5 hidden distinct letters. A word with 8 distinct letters gets 3
	 * of them revealed at random and misses set to 0; a word with 3 distinct letters reveals none
	 * and starts misses at 2, leaving 4 wrong guesses before the sixth miss.
	 */
	private void startRound( String str ) {
		int numOfShow = level + 5; 
		word=str;
		revealed=new ArrayList<Boolean>();
		for(int i=0;i<word.length();i++)
			revealed.add(false);
		
		HashSet<Character> letters = new HashSet<Character>();
		for(int i=0;i<word.length();i++)
			letters.add(word.charAt(i));
		// Long words get some letters revealed; short words start with part of the man drawn
		if(letters.size()>numOfShow) {
			misses=0;
			numOfShow= letters.size() - numOfShow;
		} 
		else if(letters.size()<numOfShow) {
			misses= numOfShow - letters.size();
			numOfShow=0;
		} 
		else {
			// Exactly 5 distinct letters: nothing is revealed and misses keeps its current value.
			numOfShow = 0;
		} 
		Log.d("test", "curMan" + misses);
		Log.d("test", "numOfShow" + numOfShow);
		// Each pass picks a random index into the shrinking set, walks to that element and reveals
		// it; removing it means no letter is chosen twice.
		for( int i=0; i< numOfShow ; i++ ) {
			int n= random.nextInt( letters.size() );
			
			int j =0;
			for(Character x: letters) {
				if( j == n ) {
					// misses is 0 on this path, so revealLetter leaves it alone, but it still
					// disables that letter's button.
					revealLetter(x);
					letters.remove(x);
					// Leaving the loop right after remove is required, because continuing to
					// iterate the HashSet after changing it would throw
					// ConcurrentModificationException.
					break;
				}
				j++;
			}			
		} 
		
		
	}
	
	/**
	 * Called once at startup and after every guess. An empty revealed list counts as a win, since
	 * no flag in it is false.
	 */
	private void updateHangman() {
		boolean winner=true;
		for(boolean curL:revealed)
			if(!curL)
				winner=false;
		ImageView hangingMan=(ImageView)findViewById(R.id.imageHanging);
		TextView txtText=(TextView)findViewById(R.id.textFill);
		if (winner) {
			hangingMan.setImageResource(R.drawable.hanggood);
			disableAllLetterButtons();
			txtText.setText(formatWord());
			DialogHelper.showConfirmDialog(this, getResources().getString(R.string.game_win_result), new WinResultListener(this));
		}
		else {
			if( misses < 8 )
				txtText.setText(formatWord());
			// Maps misses to images in reverse order: 0 gives hang0, 1 gives hang6, and so on down
			// to 6 giving hang1; any other value leaves the image unchanged.
			switch(misses) {
				case 1: hangingMan.setImageResource(R.drawable.hang6);break;
				case 2: hangingMan.setImageResource(R.drawable.hang5);break;
				case 3: hangingMan.setImageResource(R.drawable.hang4);break;
				case 4: hangingMan.setImageResource(R.drawable.hang3);break;
				case 5: hangingMan.setImageResource(R.drawable.hang2);break;
				case 6: 
					hangingMan.setImageResource(R.drawable.hang1);break;
				case 0: hangingMan.setImageResource(R.drawable.hang0);
					break;
				default: break;
			}
			// Six misses end the round: the full word is shown, with the letters that were never
			// found in grey.
			if (misses==6) {
				disableAllLetterButtons();
				String wholeWord=new String("");
				for(int i=0;i< revealed.size();i++)
					wholeWord+=word.charAt(i)+" ";
	
				// Uses the same two-characters-per-position layout as formatWord, so the span from
				// i*2 to i*2+1 covers exactly the letter at position i; for example, position 2
				// spans offsets 4 to 5.
				SpannableString spannedWord = new SpannableString(wholeWord);
				for (int i=0;i< revealed.size();i++)
					if (!revealed.get(i))
						spannedWord.setSpan(new ForegroundColorSpan(Color.GRAY), i*2, i*2+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
						txtText.setText(spannedWord, TextView.BufferType.SPANNABLE);

						DialogHelper.showConfirmDialog(this, getResources().getString(R.string.game_loose_result), new LoseResultListener(this));
			} 
		}

	}

	/**
	 * Disables buttonA to buttonZ and button0 to button6, 33 buttons in all, which are the same
	 * names disableLetterButton can produce; each id is looked up by name.
	 */
	private void disableAllLetterButtons() {
		int btnID; 
		Button btn; 
		String name;
		for(int i = 0; i < 26; i ++) {
			name = "button" + String.valueOf( (char)('a' + i)   ).toUpperCase();
			btnID = getResources().getIdentifier(name, "id", "net.raltelin.treasure");
			btn =(Button)findViewById(btnID);
			btn.setEnabled(false);
		}
		for(int i = 0; i < 7; i ++) {
			name = "button" + String.valueOf( (char)('0' + i)   ).toUpperCase();
			btnID = getResources().getIdentifier(name, "id", "net.raltelin.treasure");
			btn =(Button)findViewById(btnID);
			btn.setEnabled(false);
		}
	}
	 
	 
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting level, so startRound uses 5 as its hidden-letter target.
		level=0;
		setContentView(R.layout.activity_play_melvatia);
		String s="";
		database = TreasureDatabaseHelper.getInstance(this);
		// Walks every row the cursor returns and keeps the last non-null word; if there are no
		// rows or every word is null, s stays empty.
		Cursor cursor = database.getRandomPersianWord();
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				PersianWords item = new PersianWords();
				item.setID(cursor.getInt(cursor.getColumnIndex("prw__id")));
				item.setWord(cursor.getString(cursor.getColumnIndex("prw_word_text")));
				
				if(item.getWord() != null)
					s = item.getWord();
				
				cursor.moveToNext();
			}
		}
		// Closed before the round starts, since only the word string is kept.
		cursor.close();
		TextView txtText=(TextView)findViewById(R.id.textFill);
		startRound(s);
		txtText.setText(formatWord());
		// Draws the image for the starting miss count that startRound set.
		updateHangman();
	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The action bar home button returns to the parent activity.
				NavUtils.navigateUpFromSameTask(this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
		
	/**
	 * Letter buttons call this with their own view. misses is raised before the lookup, and
	 * revealLetter takes it back on a hit, so only a wrong guess adds to the count.
	 */
	public void clickLetter(View v) {
		misses++;
		switch(v.getId()) {
		case R.id.buttonQ:
			revealLetter('ش');
			break;
		case R.id.buttonW:
			revealLetter('غ');
			break;
		case R.id.buttonE:
			revealLetter('ت');
			break;
		case R.id.buttonR:
			revealLetter('ص');
			break;
		case R.id.buttonT:
			revealLetter('ط');
			break;
		case R.id.buttonY:
			revealLetter('ق');
			break;
		case R.id.buttonU:
			revealLetter('ظ');
			break;
		case R.id.buttonI:
			revealLetter('ح');
			break;
		case R.id.buttonO:
			revealLetter('ژ');
			break;
		case R.id.buttonP:
			revealLetter('س');
			break;
		case R.id.button0:
			revealLetter('گ');
			break;
		case R.id.buttonA:
			revealLetter('آ');
			break;
		case R.id.buttonS:
			revealLetter('ض');
			break;
		case R.id.buttonD:
			revealLetter('پ');
			break;
		case R.id.buttonF:
			revealLetter('ث');
			break;
		case R.id.buttonG:
			revealLetter('ج');
			break;
		case R.id.buttonH:
			revealLetter('چ');
			break;
		case R.id.buttonJ:
			revealLetter('خ');
			break;
		case R.id.buttonK:
			revealLetter('د');
			break;
		case R.id.buttonL:
			revealLetter('ذ');
			break;
		case R.id.button1:
			revealLetter('ل');
			break;
		case R.id.button2:
			revealLetter('م');
			break;
		case R.id.buttonZ:
			revealLetter('ک');
			break;
		case R.id.buttonX:
			revealLetter('ف');
			break;
		case R.id.buttonC:
			revealLetter('ب');
			break;
		case R.id.buttonV:
			revealLetter('ع');
			break;
		case R.id.buttonB:
			revealLetter('ا');
			break;
		case R.id.buttonN:
			revealLetter('ز');
			break;
		case R.id.buttonM:
			revealLetter('ر');
			break;
		case R.id.button3:
			revealLetter('ن');
			break;
		case R.id.button4:
			revealLetter('و');
			break;
		case R.id.button5:
			revealLetter('ه');
			break;
		case R.id.button6:
			revealLetter('ی');
			break;
			
			
			
		}
		// Runs after every click to redraw and to check for a win or the sixth miss.
		updateHangman();
	}
}
