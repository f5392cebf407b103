/*
 * Supplies a ViewPager with a team's links on two pages: page 0 holds social network buttons and
 * page 1 holds app store buttons. Each page is inflated once and bound through ButterKnife, both
 * to a holder and to this adapter's click methods. Buttons for links the team lacks are then
 * dimmed and disabled. Pages are cached and re-added on later instantiateItem calls, so
 * availability is computed only when a page is first created. A click on an enabled button passes
 * the team's matching link string to the LinkClickListener.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import ru.vellanix.apps.khl.model.Apps;
import ru.vellanix.apps.khl.model.SocialNetworks;
import ru.vellanix.apps.khl.model.Team;
import ru.mirerix.khl.R;

class LinksAdapter extends PagerAdapter {

  private final Team team;
  private final LinkClickListener listener;
  /**
   * These are cached page views. destroyItem only detaches them from the container, so the same
   * view is handed back the next time its position is instantiated.
   */
  private View networksView;
  private View appsView;

  LinksAdapter(Team team, LinkClickListener listener) {
    super();
    this.team = team;
    this.listener = listener;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view;
    switch (position) {
      case 0: {
        // On first creation the holder is read back from the tag set in createNetworksView, and
        // the cache field is assigned in the same expression before states are bound.
        if (networksView == null) {
          view = createNetworksView(container);
          NetworksHolder holder = (NetworksHolder) (networksView = view).getTag();
          bindNetworksState(holder);
        } else {
          view = networksView;
        }
        break;
      }
      case 1: {
        if (appsView == null) {
          view = createAppsView(container);
          AppsHolder holder = (AppsHolder) (appsView = view).getTag();
          bindAppsState(holder);
        } else {
          view = appsView;
        }
        break;
      }
      default:
        // Only positions 0 and 1 exist, which matches getCount() returning 2.
        throw new AssertionError();
    }
    container.addView(view, 0);
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @OnClick
  @Optional
  void onVkClick() {
    if (listener != null) {
      // A disabled view does not report clicks, so this handler normally runs only after
      // bindNetworksState found a non-empty vk link.
      listener.onLinkClick(team.getSocialNetworks().getVk());
    }
  }

  @OnClick
  @Optional
  void onOkClick() {
    if (listener != null) {
      listener.onLinkClick(team.getSocialNetworks().getOk());
    }
  }

  @OnClick
  @Optional
  void onYoutubeClick() {
    if (listener != null) {
      listener.onLinkClick(team.getSocialNetworks().getYoutube());
    }
  }

  @OnClick
  @Optional
  void onTelegramClick() {
    if (listener != null) {
      listener.onLinkClick(team.getSocialNetworks().getTelegram());
    }
  }

  @Optional
  @OnClick
  void onAppstoreClick() {
    if (listener != null) {
      listener.onLinkClick(team.getApps().getIos());
    }
  }

  @Optional
  @OnClick
  void onPlaystoreClick() {
    if (listener != null) {
      listener.onLinkClick(team.getApps().getAndroid());
    }
  }

  @Optional
  @OnClick
  void onWinstoreClick() {
    if (listener != null) {
      listener.onLinkClick(team.getApps().getWindows());
    }
  }

  private void bindAppsState(AppsHolder holder) {
    Apps apps = team.getApps();
    // All flags start false, so a team with no Apps object gets all three store buttons dimmed and
    // disabled.
    boolean appstore = false, playstore = false, winstore = false;
    if (apps != null) {
      appstore = !TextUtils.isEmpty(apps.getIos());
      playstore = !TextUtils.isEmpty(apps.getAndroid());
      winstore = !TextUtils.isEmpty(apps.getWindows());
    }
    setAvailability(holder.appstore, appstore);
    setAvailability(holder.playstore, playstore);
    setAvailability(holder.winstore, winstore);
  }

  private void bindNetworksState(NetworksHolder holder) {
    SocialNetworks social = team.getSocialNetworks();
    boolean vk = false, ok = false, telegram = false, youtube = false;
    if (social != null) {
      vk = !TextUtils.isEmpty(social.getVk());
      ok = !TextUtils.isEmpty(social.getOk());
      telegram = !TextUtils.isEmpty(social.getTelegram());
      youtube = !TextUtils.isEmpty(social.getYoutube());
    }
    setAvailability(holder.telegram, telegram);
    setAvailability(holder.vk, vk);
    setAvailability(holder.ok, ok);
    setAvailability(holder.youtube, youtube);
  }

  private View createAppsView(ViewGroup container) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    View view = inflater.inflate(R.layout.club_app_links, container, false);
    AppsHolder holder = new AppsHolder();
    ButterKnife.bind(holder, view);
    // Binding the adapter as well as the holder wires the adapter's click methods to whichever
    // link ids this layout contains.
    ButterKnife.bind(this, view);
    view.setTag(holder);
    return view;
  }

  private View createNetworksView(ViewGroup container) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    View view = inflater.inflate(R.layout.club_social_links, container, false);
    // The dimension arrives in pixels as a float and is truncated, so 16.8 becomes 16. It is
    // applied to the left and right edges only.
    final float padding = container.getResources().getDimension(R.dimen.club_full_padding);
    int i = (int) padding;
    view.setPadding(i, 0, i, 0);
    NetworksHolder holder = new NetworksHolder();
    ButterKnife.bind(holder, view);
    ButterKnife.bind(this, view);
    view.setTag(holder);
    return view;
  }

  /**
   * An unavailable button stays visible at half opacity and stops accepting clicks.
   */
  private static void setAvailability(View view, boolean available) {
    view.setEnabled(available);
    view.setAlpha(available ? 1.0f : 0.5f);
  }

  static class NetworksHolder {
    @BindView(R.id.telegram) View telegram;
    @BindView(R.id.vk) View vk;
    @BindView(R.id.ok) View ok;
    @BindView(R.id.youtube) View youtube;
  }

  static class AppsHolder {
    @BindView(R.id.appstore) View appstore;
    @BindView(R.id.playstore) View playstore;
    @BindView(R.id.winstore) View winstore;
  }

  interface LinkClickListener {
    void onLinkClick(String link);
  }
}
