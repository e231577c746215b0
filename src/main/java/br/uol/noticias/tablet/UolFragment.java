/*
 * Base tablet fragment that runs Transaction work through UolTask and keeps each started task in a
 * list until its onFinish callback removes it, so tasks can be found or cancelled by class.
 * startThread checks that the fragment is attached and, when the transaction asks for it, that the
 * network is on; it can also show a progress view while the task runs. The class also offers
 * visibility helpers that run on the UI thread, error display either inline or as an alert,
 * fragment removal, and refresh hooks for subclasses.
 */
package br.uol.noticias.tablet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.utils.Restart;

import java.util.ArrayList;
import java.util.List;

public class UolFragment extends BaseFragment implements UolTask.UolTaskListener {
        
    /**
     * Tasks started by this fragment and not yet finished; cleared in onDestroy without being
     * cancelled.
     */
    private List<UolTask> activeTasks = new ArrayList<UolTask>();

    protected boolean startThread(Transaction task) {
        return startThread(task, true);
    }

    /**
     * The progress view is the view with id progress in this fragment's layout; it stays null if
     * showProgress is false or the view hierarchy does not exist yet.
     */
    protected boolean startThread(Transaction task, boolean showProgress) {
        View progressBar = null;
        if (showProgress) {
        	View view = getView();
        	progressBar = view == null ? null : view.findViewById(R.id.progress);
        }
        return startThread(task, progressBar);        
    }

    /**
     * Returns false without running the task when there is no activity, or when a required network
     * is off, in which case the network error is shown. Otherwise the task is registered before
     * execute, so onFinish can find it to remove.
     */
    protected boolean startThread(Transaction task, View progressBar) {
        if (getActivity() == null) {
            Uol.warn("Activity not available; task will not run");
            return false;
        }

        boolean started = false;
        Uol.log(task.getClass().getSimpleName() + " startThread");

        if (task.isInternetConnectionRequired()) {
        	if (!isNetworkOn()) {
        		alertTransactionError(R.string.error_network_unavailable);
        		return false;
        	}
		}

        UolTask uolTask = new UolTask(this);
        uolTask.setProgressView(progressBar);
        uolTask.setUolTaskListener(this);
        activeTasks.add(uolTask);
        uolTask.execute(task);
        started = true;

        return started;
    }

	protected void alertTransactionError(int resId) {
		alertError(resId);
	}

    /**
     * Cancels every tracked task with interruption allowed; the list itself is not changed here.
     */
    protected void stopAllTasks() {
        for (UolTask task : activeTasks) {
            Uol.log("Stopping task: " + task.getTransaction());
            task.cancel(true);
        }
    }

    /**
     * Matches by isAssignableFrom, so subclasses of clazz are included; tasks with no transaction
     * are skipped.
     */
    protected List<UolTask> findTasksByClass(Class<? extends Transaction> clazz) {
    	List<UolTask> tasks = new ArrayList<UolTask>();
    	for (UolTask task : activeTasks) {
    		if ( task!=null && task.getTransaction()!=null && 
                 clazz.isAssignableFrom(task.getTransaction().getClass()) ) {
    			tasks.add(task);
    		}
    	}
    	return tasks;    	
    }
    
    protected void stopTasksOfClass(Class<? extends Transaction> clazz) {
    	List<UolTask> tasks = findTasksByClass(clazz);
    	for (UolTask task : tasks) {
            Uol.log("Stopping task: " + task.getTransaction());
            task.cancel(true);
    	}
    }
    
    //---------------------------
    // Visibility
    //---------------------------

    public void showProgress() {
        showProgress(R.id.progress);
    }

    public void showProgress(int progressId) {
        showView(progressId);
    }
    
	protected void showView(int viewId) {
		View view = getView();
		if (view != null) {
			showView( view.findViewById(viewId) );
		}
	}
	
    /**
     * Unlike the goneView and hideView helpers, this one does not check getActivity, so the
     * fragment must be attached.
     */
    protected void showView(final View view) {
		if (view != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.VISIBLE);
				}
			});
		}
	}

    public void hideProgress() {
    	hideProgress(R.id.progress);
    }

    public void hideProgress(int progressId) {
		goneView(progressId);
    }

	protected void goneView(int viewId) {
		View view = getView();
		if (view != null) {
			goneView( view.findViewById(viewId) );
		}
	}

	protected void goneView(final View view) {
		if (view != null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	protected void hideView(int viewId) {
		View view = getView();
		if (view != null) {
			hideView( view.findViewById(viewId) );
		}
	}
	
	protected void hideView(final View view) {
		if (view != null) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	}
	
	//---------------------------
    
    protected void removeFragment() {
    	removeFragment(this);
    }
    
	/**
	 * Removal uses commit, which runs later; any exception from the fragment manager is logged and
	 * swallowed.
	 */
	protected void removeFragment(UolFragment frag) {
		try {
			FragmentTransaction t = getFragmentManager().beginTransaction();
			t.remove(frag);
			t.commit();			
		}
		catch (Exception e) {
			Uol.logError(e.getMessage(), e);
		}
	}

	protected Fragment findFragmentByTag(String tag) {
		return getFragmentManager().findFragmentByTag(tag);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		activeTasks.clear();
	}

    //---------------------------
    // Listeners
    //---------------------------

	@Override
	public void onFinish(UolTask task, boolean success) {
		Uol.log(getClass().getSimpleName() + " - Task finished; success=" + success);
		activeTasks.remove(task);
	}

	public void refresh() {
		refresh(false);
	}

	public void refresh(boolean showProgress) {
        Uol.log("Refreshing fragment: " + getClass().getSimpleName());
    }

    public void alertError(int id) {
        alertError(getString(id));
    }
    
    /**
     * If the fragment's layout has a layoutError view, that view is made visible via post;
     * otherwise, or when there is no view, the message goes to Uol.alert. The message text is used
     * only on the alert path.
     */
    public void alertError(String message) {
    	boolean singleScreenMode = true;
    	View view = getView();
        if (view != null) {
        	final View msgError = view.findViewById(R.id.layoutError);
        	if (msgError != null) {
        		singleScreenMode = false;
        		view.post(new Runnable() {
					@Override
					public void run() {
						msgError.setVisibility(View.VISIBLE);
					}
				});
        	}
        }

        if (singleScreenMode) {
        	Uol.alert(getActivity(), message);
		}
	}

    public void onHideOverlay(View overlay) {}
    
    public void onTabSelectionChanged(boolean selected){}

	public boolean onBackPressed() {
		// default to return false; otherwise behaviour of back button will be disabled
		return false;
	}
	
	/**
	 * On reconnect it refreshes with progress shown unless Restart.restartApp is set; a lost
	 * connection is only logged.
	 */
	public void onConnectivityStatusChanged(boolean isConnectionActive) {
        if (isConnectionActive) {
        	// refresh only if it is not the destroy of activity
			if (!Restart.restartApp) {
        		boolean showProgress = true;
        		refresh(showProgress);
			}
        }
        else {
            Uol.log("Connection lost");
        }
	}
	
	protected void printSize(View view) {
		toast(view.getWidth() + "/" + view.getHeight());
	}
	
	/**
	 * Despite the name, the argument is a full URI; when no activity can handle it, a toast with
	 * the no-market error is shown.
	 */
	protected void downloadApp(String packageName) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(packageName));
    	try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String message = getContext().getString(R.string.error_no_android_market);
			Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
		}
	}
		
	protected void downloadUolCotacoes() {
		downloadApp("market://details?id=br.uol.cotacoes");
	}
	
	protected void downloadUolPlacar() {
		downloadApp("market://details?id=br.com.golmobile.placaruol");
	}
	
	/**
	 * Looks the id up in the activity first and falls back to the fragment's view only when there
	 * is no activity. The view found then toasts its width and height when clicked.
	 */
	protected void setClickSize(int id) {
		View view;
		if (getActivity() != null) {
			view = getActivity().findViewById(id);
			setClickSize(view);
		}
		else if (getView() != null) {
			view = getView().findViewById(id);
			setClickSize(view);
		}
	}

	protected void setClickSize(View view) {
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					printSize(v);
				}
			});
		} 
	}
	
	protected UolActivity getUolActivity() {
		return (UolActivity) getActivity();
	}
}
