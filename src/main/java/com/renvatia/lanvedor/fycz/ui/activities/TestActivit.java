/*
 * Shows the popup_menu_1 layout with a back icon, a title and a button labelled "还原". Tapping the
 * right-hand title-bar area opens a popup menu inflated from R.menu.popup, and picking an item
 * toasts its title. All the BaseActivity hooks are empty, so the work happens in onCreate and
 * initTopViews.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;

public class TestActivit extends BaseActivity {

	@Override
	protected void processExtraData() {
		

	}

	@Override
	protected void initData() {
		

	}

	@Override
	protected void buildComponents() {
		

	}

	@Override
	protected void getData() {
		

	}

	@Override
	protected void updateUI(Object commandObject) {
		

	}
	
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.popup_menu_1);
    initTopViews();
}
private void initTopViews() {
	// The back button is only made visible and given its icon here; no click listener is set in
	// this class.
	Button llTLeft = (Button) findViewById(R.id.btnTLeft);
	TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
	Button btnOver =(Button)findViewById(R.id.btnOver);
	btnOver.setText("还原");
	llTLeft.setVisibility(View.VISIBLE);
	llTLeft.setBackgroundResource(R.drawable.back);
	tvTopTitle.setVisibility(View.VISIBLE);
	
	LinearLayout llTRightNor = (LinearLayout) findViewById(R.id.llTRightNor);

	// A new PopupMenu is built on every click and anchored to the tapped view. Returning true
	// marks the item click as handled.
	llTRightNor.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        //Creating the instance of PopupMenu  
	        PopupMenu popup = new PopupMenu(TestActivit.this, v);  
	        //Inflating the Popup using xml file  
	        popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu());  
	          
	        //registering popup with OnMenuItemClickListener  
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {  
	         public boolean onMenuItemClick(MenuItem i) {  
	        	 Toast.makeText(TestActivit.this, "Clicked popup menu item " + i.getTitle(),  Toast.LENGTH_SHORT).show();  
	           return true;  
	         }  
	        });  
	 
	        popup.show();//showing popup menu  
	    }
	});
}
	
	

}
