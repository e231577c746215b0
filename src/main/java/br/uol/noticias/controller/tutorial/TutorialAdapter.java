package br.uol.noticias.controller.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.obnelia.tools.tutorial.model.bean.TutorialBean;
import br.com.obnelia.tools.tutorial.model.bean.TutorialPageBean;
import br.uol.noticias.view.tutorial.TutorialPageFragment;

/**
 * Adapta as informações do tutorial com o componente utilizado no ViewPager.
 */
public class TutorialAdapter extends FragmentPagerAdapter
{

    public final TutorialBean mTutorial;

    /**
     * Construtor padrão.
     *
     * @param fragmentManager a instância do gerenciador de fragmentos.
     * @param tutorial        a definição do tutorial a ser exibido.
     */
    public TutorialAdapter(FragmentManager fragmentManager, TutorialBean tutorial)
    {
        super(fragmentManager);

        // An empty or null tutorial is rejected here, so getCount is never zero and getItem always
        // has a page to read.
        if (tutorial == null || tutorial.getCount() == 0)
        {
            throw new IllegalArgumentException("As definições do tutorial devem conter pelo menos uma página.");
        }

        mTutorial = tutorial;
    }

    @Override
    public int getCount()
    {
        return mTutorial.getCount();
    }

    @Override
    public Fragment getItem(int position)
    {
        // The pager asks for positions 0 to getCount() - 1 only.
        TutorialPageBean page = mTutorial.getPage(position);
        // A new fragment is built from the page's image, title and description for each request.
        return TutorialPageFragment.newInstance(page.getImageResId(), page.getTitle(), page.getDescription());
    }

}
