package br.uol.noticias.smartphone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.services.readlater.ReadLaterTransaction;
import br.uol.noticias.smartphone.domain.Entry;
import br.uol.noticias.smartphone.domain.NewsEntry;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.UolTask;
import br.uol.noticias.utils.AtomEntryReadLaterItem;
import br.uol.noticias.view.EntryHeaderViewController;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for editorial lists. Subclasses supply the name, the feed loader, and one extra view
 * appended after the entries.
 */
public abstract class EditorialFragment extends SmartphoneUolFragment {
	/** Tempo máximo para que a lista de conteúdo sofra um auto-refresh por inatividade (em milissegundos) */
	private final static long REFRESH_TIMEOUT = 250000L;
	
	private ListView contentListView;
	private View noContentView;
	
	private Timer autoRefreshTimer;
	private long lastActionTime;
	
	protected abstract String getEditorialName();
	
	protected abstract AtomFeed loadFeeds() throws Exception;

	protected abstract View getAdditionalView();
	
	protected boolean isSectionVisible() {
		return true;
	}
	
	@Override
	protected ListView getListView() {
		return this.contentListView;
	}
	
	private EntryTouchListener touchListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.touchListener = new EntryTouchListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Obtém o layout a ser utilizado pelo fragment
		View root = inflater.inflate(R.layout.entry_list_fragment, container, false);
		
		// Recupera os componentes que serão exibidos na tela e faz os tratamentos necessários
		this.contentListView = (ListView) root.findViewById(R.id.contentListView);
		// An empty adapter is set at once so the list has one before the first load finishes.
		this.contentListView.setAdapter(new EntryListViewAdapter(getContext()));
		
		this.noContentView = root.findViewById(R.id.noContentView);
		
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load counts as automatic, so no alert appears if the network is off.
		refresh(true);
	}
	
	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		
		// Recarrega a seção
		if (isNetworkOn()) {
			// Each refresh resets the inactivity clock, so the auto-refresh countdown starts again
			// from this load.
			goneView(this.noContentView);
			
			// Atualiza o tempo da última ação
			updateLastActionTime();
			
			// Cria e executa a tarefa que fará o refresh do conteúdo
			startThread(new EditorialRefreshTransaction());
		} else {
			showView(this.noContentView);
			// Only a manual refresh alerts the user. An automatic one just leaves the no-content
			// view showing.
			if (!automatic) {
				alert(R.string.error_network_unavailable);
			}
		}
	}
	
	private class EditorialRefreshTransaction implements Transaction {
		private AtomFeed feeds;

		@Override
		public void execute() throws Exception {
			this.feeds = loadFeeds();
		}

		@Override
		public void updateView() {
			// Entries must be non-null and non-empty. Otherwise the list is cleared and made
			// invisible, keeping its space, and the no-content view is shown.
			if ((this.feeds != null) && (this.feeds.getEntries() != null) && (!this.feeds.getEntries().isEmpty())) {
				Uol.log("destaques", "feeds.getEntries().size() = " + this.feeds.getEntries().size());
				// The highlights subclass gets its own header style; every other editorial uses
				// the default.
				EntryHeaderViewController.ViewType type = ((EditorialFragment.this instanceof EditorialHighlightsFragment) 
						? EntryHeaderViewController.ViewType.EDITORIAL_HIGHLIGHTS : EntryHeaderViewController.ViewType.EDITORIAL_DEFAULT);
				
				// Cria o adaptador e o seta como sendo o adaptador a ser usado pela listview
				EntryListViewAdapter adapter = new EntryListViewAdapter(getContext());
				adapter.setShowDateHeader(isSectionVisible());
				adapter.setViewType(type);
				adapter.setTouchListener(EditorialFragment.this.touchListener);
				adapter.addItems(getEntries());
				// Built here, after loadFeeds succeeded, because subclasses fill the fields this
				// view reads inside loadFeeds.
				adapter.addView(getAdditionalView());
				
				contentListView.setAdapter(adapter);
				contentListView.setVisibility(View.VISIBLE);
			} else {
				contentListView.setAdapter(null);
				contentListView.setVisibility(View.INVISIBLE);
				noContentView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public boolean onError(Throwable exception) {
			//Caso haja erro, não faz nada.
			return false;
		}
		
		/**
		 * Each entry is tagged with this editorial's name.
		 */
		private List<Entry> getEntries() {
			List<Entry> result = new ArrayList<Entry>();
			
			if ((this.feeds != null) && (this.feeds.getEntries() != null)) {
				for (AtomEntry atomEntry : this.feeds.getEntries()) {
					NewsEntry newsEntry = new NewsEntry(atomEntry);
					newsEntry.setEditorial(getEditorialName());
					result.add(newsEntry);
				}
			}
			
			return result;
		}
		
		@Override
		public boolean isInternetConnectionRequired() {
			return true;
		}
	}
	
	/**
	 * Verifica a necessidade de um auto-refresh na lista de conteúdo e o executa, se for o caso.
	 */
	private void checkForAutoRefresh() {
		// Pega o tempo atual e calcula a diferença para o horário da última ação
		long difference = System.currentTimeMillis() - this.lastActionTime;
		// The timer checks every 10 s, so a refresh fires between 250 s and 260 s after the last
		// action.
		if (difference >= REFRESH_TIMEOUT) {
			// Checa se já existe tarefas de refresh em andamento
			List<UolTask> refreshTasks = findTasksByClass(EditorialRefreshTransaction.class);
			// Skips the refresh while another refresh task is running, to avoid overlapping loads.
			if (refreshTasks.isEmpty()) {
				// Executa o refresh da lista de conteúdo automaticamente
				Uol.log("Auto-refreshing");
				refresh(true);
			} else {
				Uol.log("Auto-refreshing will be skipped; there is an active refresh task running");
			}
		} else {
			// Integer seconds, truncated. For example, a difference of 100000 ms gives (250000 -
			// 100000) / 1000 = 150.
			long timeLeft = (REFRESH_TIMEOUT - difference) / 1000L;
			Uol.log("Auto-refresh not needed yet; time left (s): " + timeLeft);
		}
	}
	
	/**
	 * Atualiza o tempo da última ação do usuário.
	 */
	private void updateLastActionTime() {
		this.lastActionTime = System.currentTimeMillis();
	}
	
	/**
	 * Ativa ou desativa o timer que verifica a necessidade de um auto-refresh na lista de conteúdo.
	 * 
	 * @param refreshTimerEnabled
	 * 		Flag que indica se o timer será ativado ou desativado
	 */
	protected void setRefreshTimerEnabled(boolean refreshTimerEnabled) {
		if (refreshTimerEnabled) {
			// Enabling twice keeps the existing timer and only logs a warning.
			if (this.autoRefreshTimer == null) {
				Uol.log("Activating refresh timer");
				
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						checkForAutoRefresh();
					}
				};
				
				// Inicia o timer
				this.autoRefreshTimer = new Timer("auto-refresh");
				// The first check runs after 10 s, then every 10 s at a fixed rate, on the timer's
				// own background thread. So refresh(true) is called from that thread, not the UI
				// thread.
				this.autoRefreshTimer.scheduleAtFixedRate(task, 10000, 10000);
				
				// Atualiza o tempo da última ação (para evitar que ele faça o auto-refresh imediatamente)
				updateLastActionTime();
			} else {
				Uol.warn("Refresh timer already active");
			}
		} else {
			if (this.autoRefreshTimer == null) {
				Uol.warn("Refresh timer already inactive");
			} else {
				Uol.log("Inactivating refresh timer");
				
				// Cancela o timer e o seta como null
				this.autoRefreshTimer.cancel();
				// A cancelled Timer cannot be rescheduled, so it is dropped and a new one is
				// created on the next enable.
				this.autoRefreshTimer = null;
			}
		}
	}
	
	@Override
	public void onFinish(UolTask task, final boolean success) {
		super.onFinish(task, success);
		if (task.getTransaction() instanceof ReadLaterTransaction) {
			final ReadLaterTransaction tx = (ReadLaterTransaction) task.getTransaction();
			if (this.activity != null) {
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Verifica qual é o clipping atualmente sendo mostrado
						View overlay = activity.retrieveCurrentOverlay(R.id.overlayNewsDetail);
						// The tag check guards the cast. Overlays tagged with anything else are
						// ignored.
						if (overlay != null && overlay.getTag() instanceof NewsEntry) {
							AtomEntry entryBeingShown = ((NewsEntry) overlay.getTag()).getSource();
							// Only a read-later transaction carrying an Atom entry item can match
							// the entry being shown.
							AtomEntryReadLaterItem readLaterItem = tx.getItem() instanceof AtomEntryReadLaterItem
									? (AtomEntryReadLaterItem) tx.getItem() : null;
							
							// Verifica se a notícia atualmente sendo mostrada é a mesma que foi salva para download
							if (readLaterItem != null && entryBeingShown.equals(readLaterItem.getEntry())) {
								// Então atualiza o botão conforme o resultado do download
								ImageButton buttonReadLater = (ImageButton) overlay.findViewById(R.id.buttonReadLater);
								buttonReadLater.setImageResource(success ? R.drawable.btn_baixado : R.drawable.btn_baixar);
							}
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onHideOverlay(View overlay) {
		super.onHideOverlay(overlay);
		// Only closing the news detail overlay stops pending read-later tasks. Other overlays
		// leave them running.
		if (overlay.getId() == R.id.overlayNewsDetail) {
			// Cancela todas as tarefas de read later que estejam em execução
			stopTasksOfClass(ReadLaterTransaction.class);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
