/*
 * Placeholder fragment that only inflates the f_empty layout, passing no parent view.
 */
package calvelia.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvelia.yyy.R;

/**
 * 占位Fragment
 * 
 */
public final class EmptyFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.f_empty, null);
	}
}
