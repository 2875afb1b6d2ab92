/*
 * Builds and runs an issue filter drop-down that tracks five choices (level, type, origin, cloud
 * account and handler member) and hands them to a submit callback. The constructor builds the
 * fixed type, level and origin lists and binds the views. show() then seeds the choices, wires the
 * rows and buttons, starts a background cloud-account load and fills two grid adapters. Level and
 * type change through adapter callbacks. Origin, cloud and handler are picked in separate
 * activities, and this popup applies them when matching EventBus events reach its @Subscribe
 * methods, which route through the setSelected* methods.
 */
package prof.wang.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prof.wang.PWApplication;
import prof.wang.activity.MultiSelectActivity;
import prof.wang.activity.SelectMemberActivity;
import prof.wang.adapter.IssueFilterSelectAdapter;
import prof.wang.e.o.request.StateCallback;
import prof.wang.data.IssueOriginFilter;
import prof.wang.data.IssueSourceItemData;
import prof.wang.data.ListBtnData;
import prof.wang.data.TeamMemberData;
import prof.wang.holders.ButtonListHolder;
import prof.wang.holders.ButtonListWrapper;
import prof.wang.holders.TeamMemberHolder;
import prof.wang.issue.IssueManager;
import prof.wang.util.AsyncLambdaTask;
import prof.wang.util.ImageLoader;
import prof.wang.util.ViewSelectUtils;
import prof.wang.util.ViewUtils;

public final class IssueScreenPop extends DropMenuPopBase {
   /**
    * Eight fixed type entries whose ids 0 to 7 equal their list positions, so a grid position can
    * be submitted directly as the type id; position 0 is the "all" entry.
    */
   private List<ListBtnData> typeList;
   private List<ListBtnData> levelList;
   /**
    * Six fixed origin entries handed to MultiSelectActivity. Entry 0 has a null id meaning "all
    * origins", and entry 1 has "_NULL" meaning "unknown"; setSelectedFrom keys its labels on these
    * same ids.
    */
   private ArrayList<ListBtnData> fromList;
   /**
    * Empty until the first cloud load completes. After any load it holds at least two entries, so
    * an empty list means no load has finished yet.
    */
   private ArrayList<ListBtnData> cloudList;
   private final RecyclerView issueTypeRv;
   private final RecyclerView issueLevelRv;
   private final Button cancelBtn;
   private final Button submitBtn;
   private final RelativeLayout cloudServiceRl;
   private final RelativeLayout fromRl;
   private final RelativeLayout handlerRl;
   private final TextView cloudServiceTv;
   private final TextView fromTv;
   private final TextView handlerTv;
   private final ImageView handlerHeadIv;
   private final TextView typeTitleTv;
   private final View typeLineV;
   private final View fromLineV;
   /**
    * Grid position last reported by the level adapter, or the value passed to show(); it is
    * submitted as is.
    */
   private int selectedLevel;
   private int selectedType;
   private ListBtnData selectedFrom;
   private ListBtnData selectedCloud;
   private TeamMemberData selectedMember;
   /**
    * The most recently started cloud load task. Each loadCloudData call replaces it, so only the
    * latest task can be reached here.
    */
   private StateCallback cloudLoader;

   /**
    * Opens the picker in single-choice, searchable mode over the current cloudList; the result is
    * applied only if a ButtonListHolder event later reaches subscribeIssueCloud.
    */
   private final void selectCloudServiceActivity(Context context) {
      Intent intent = new Intent(context, MultiSelectActivity.class);
      intent.putExtra("data_type", "type_screen_cloud");
      intent.putExtra("data_title", context.getString(R.string.pw_main_title_issue_source));
      // This may still be empty when the load has not finished; the cloud row's click handler in
      // show() avoids opening the picker in that case.
      intent.putExtra("data_list", this.cloudList);
      intent.putExtra("data_all", false);
      intent.putExtra("data_single", true);
      intent.putExtra("data_search", true);
      context.startActivity(intent);
   }

   /**
    * Same picker as the cloud one, but over the fixed fromList and without search; a later
    * ButtonListWrapper event is what updates selectedFrom.
    */
   private final void selectFromActivity(Context context) {
      Intent intent = new Intent(context, MultiSelectActivity.class);
      intent.putExtra("data_type", "type_screen_origin");
      intent.putExtra("data_title", context.getString(R.string.pw_issue_screen_from));
      intent.putExtra("data_list", this.fromList);
      intent.putExtra("data_all", false);
      intent.putExtra("data_single", true);
      context.startActivity(intent);
   }

   /**
    * Runs IssueTypeLoaderTask through AsyncLambdaTask and feeds its list to
    * CloudAccountLoadCallback, which rebuilds cloudList and then runs callBack if one was given. A
    * null callBack only refreshes the data.
    */
   private final void loadCloudData(Function0<Unit> callBack) {
      AsyncLambdaTask task = new AsyncLambdaTask(new IssueTypeLoaderTask(), new CloudAccountLoadCallback(callBack), false, 4, null);
      task.execute2();
      this.cloudLoader = task;
   }

   /**
    * Mode 2 is passed as "type_assign_member"; any TeamMemberHolder event delivered afterwards
    * goes to subscribeScreenHandler, which updates the handler row.
    */
   private final void selectHandlerMemberActivity(Context context) {
      Intent intent = new Intent(context, SelectMemberActivity.class);
      intent.putExtra("type_assign_member", 2);
      context.startActivity(intent);
   }

   /**
    * Example of the guard below: after a dismiss at t=1000 ms, a call at 1250 gives 250 < 300 and
    * is dropped entirely, so nothing is registered or wired; a call at 1300 proceeds. Null from,
    * cloud or member arguments are replaced by "all" defaults in the setters.
    */
   public final void show(int selectedLevel, int selectedType, ListBtnData selectedFrom, ListBtnData selectedCloud, TeamMemberData selectedMember, Function5<? super Integer, ? super Integer, ? super ListBtnData, ? super ListBtnData, ? super TeamMemberData, Unit> submitEvent, Function0<Unit> dismissEvent) {
      // Ignore a reopen that follows the last dismiss too closely
      if (System.currentTimeMillis() - getPopDismissTime() < 300L) {
         return;
      }
      // Registration is what lets the three @Subscribe methods receive picker results on the main
      // thread while the popup is open.
      EventBus.getDefault().register(this);
      this.setDismissListener(dismissEvent);
      // The load starts on every show with no follow-up action, so cloudList is usually filled
      // before the user taps the cloud row.
      this.loadCloudData(null);
      // The values are stored before the adapters are built at the end, because the adapters read
      // selectedType and selectedLevel as their initial positions.
      this.selectedLevel = selectedLevel;
      this.selectedType = selectedType;
      this.setSelectedMember(selectedMember);
      this.setSelectedCloud(selectedCloud);
      this.setSelectedFrom(selectedFrom);
      // A tap on the content view itself closes the popup without calling submitEvent.
      this.getContentView().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            IssueScreenPop.this.getPop().dismiss();
         }
      });
      cancelBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            IssueScreenPop.this.getPop().dismiss();
         }
      });
      submitBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            // Submits the values held at tap time, including changes made by the grid callbacks or
            // EventBus events since show().
            submitEvent.invoke(IssueScreenPop.this.selectedLevel, IssueScreenPop.this.selectedType, IssueScreenPop.this.selectedFrom, IssueScreenPop.this.selectedCloud, IssueScreenPop.this.selectedMember);
            IssueScreenPop.this.getPop().dismiss();
         }
      });
      ViewSelectUtils.Companion.applySelectBackground(this.getActivity(), this.cloudServiceRl);
      cloudServiceRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // An empty list means no load has completed. In that case the click starts a fresh
            // load and opens the picker only from that load's callback, so the picker never
            // receives an empty list from this path.
            if (cloudList.isEmpty()) {
               StateCallback loader = cloudLoader;
               if (loader != null) {
                  // The previous task is told onStart before a new load replaces it in
                  // cloudLoader.
                  loader.onStart();
               }

               // Runs after the new load has refilled cloudList, and only then opens the cloud
               // picker.
               final class CloudLoadRetry extends Lambda implements Function0 {
                  CloudLoadRetry() {
                     super(0);
                  }

                  public final void reload() {
                     IssueScreenPop.this.selectCloudServiceActivity(IssueScreenPop.this.getActivity());
                  }

                  @Override
                  public Object invoke() {
                     this.reload();
                     return Unit.INSTANCE;
                  }
               }

               IssueScreenPop.this.loadCloudData(new CloudLoadRetry());
            } else {
               IssueScreenPop.this.selectCloudServiceActivity(IssueScreenPop.this.getActivity());
            }
         }
      });
      ViewSelectUtils.Companion.applySelectBackground(this.getActivity(), this.fromRl);
      fromRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            IssueScreenPop.this.selectFromActivity(IssueScreenPop.this.getActivity());
         }
      });
      ViewSelectUtils.Companion.applySelectBackground(this.getActivity(), this.handlerRl);
      handlerRl.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            IssueScreenPop.this.selectHandlerMemberActivity(IssueScreenPop.this.getActivity());
         }
      });
      this.prepareShow();
      // Both grids use six columns: the eight types fill one row and two cells of a second, and
      // the four levels fill part of one row.
      this.issueTypeRv.setLayoutManager(new GridLayoutManager(this.getActivity(), 6));
      // The adapter starts highlighted at selectedType, and TypeSelectCallback writes each new
      // position back into selectedType.
      this.issueTypeRv.setAdapter(new IssueFilterSelectAdapter(this.getActivity(), this.typeList, this.selectedType, new TypeSelectCallback()));
      this.issueLevelRv.setLayoutManager(new GridLayoutManager(this.getActivity(), 6));
      this.issueLevelRv.setAdapter(new IssueFilterSelectAdapter(this.getActivity(), this.levelList, this.selectedLevel, new LevelSelectCallback()));
   }

   /**
    * A null argument becomes an entry with id "0", which is shown as "all cloud accounts". After
    * the first statement selectedCloud is never null, so the later null checks always pass.
    */
   public final void setSelectedCloud(ListBtnData data) {
      this.selectedCloud = data == null ? new ListBtnData("", "0", false, 4, null) : data;
      if (this.cloudServiceTv != null) {
         String idStr = this.selectedCloud != null ? this.selectedCloud.getIdStr() : null;
         String text;
         // "0" stands for all cloud accounts, "1" for no cloud account
         if ("0".equals(idStr)) {
            text = PWApplication.Companion.getInstance().getString(R.string.pw_notify_select_cloud_account_all);
         } else if ("1".equals(idStr)) {
            text = PWApplication.Companion.getInstance().getString(R.string.pw_cloud_account_empty);
         } else {
            text = this.selectedCloud != null ? this.selectedCloud.getName() : null;
         }

         this.cloudServiceTv.setText(text);
      }

      // An imgRes of 0 means no icon, so any icon left from an earlier choice is cleared. Entries
      // built by IssueTypeLoaderTask carry the provider icon id from getIssueSourceId.
      if (this.selectedCloud != null && this.selectedCloud.getImgRes() == 0) {
         if (this.cloudServiceTv != null) {
            this.cloudServiceTv.setCompoundDrawables(null, null, null, null);
         }
      } else {
         Drawable drawable = ContextCompat.getDrawable(PWApplication.Companion.getInstance(), this.selectedCloud.getImgRes());
         if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so without this 25x16 dp box
            // the icon would not be sized as intended.
            drawable.setBounds(0, 0, ViewUtils.Companion.dp2px(PWApplication.Companion.getInstance(), 25.0F),
                    ViewUtils.Companion.dp2px(PWApplication.Companion.getInstance(), 16.0F));
         }

         if (this.cloudServiceTv != null) {
            this.cloudServiceTv.setCompoundDrawables(drawable, null, null, null);
         }
      }

   }

   /**
    * A null argument becomes the "all members" data from createAllMemberData. The text is set
    * first, and the avatar handling below follows the same id rules.
    */
   public final void setSelectedMember(TeamMemberData data) {
      this.selectedMember = data == null ? TeamMemberData.Companion.createAllMemberData() : data;
      if (this.handlerTv != null) {
         String memberId = this.selectedMember != null ? this.selectedMember.getId() : null;
         String text;
         // "-1" stands for all members, "-2" for no member
         if ("-1".equals(memberId)) {
            text = PWApplication.Companion.getInstance().getString(R.string.pw_issue_member_all);
         } else if ("-2".equals(memberId)) {
            text = PWApplication.Companion.getInstance().getString(R.string.pw_issue_member_no);
         } else {
            text = this.selectedMember != null ? this.selectedMember.getName() : null;
         }

         this.handlerTv.setText(text);
      }

      // The early return skips only the avatar; the handler text above is already updated.
      if (this.handlerHeadIv == null) {
         return;
      }

      // A memberRule of 1 takes precedence over the id checks and always shows the fixed expert
      // head image.
      if (this.selectedMember != null && this.selectedMember.getMemberRule() == 1) {
         this.handlerHeadIv.setVisibility(0);
         ImageLoader.INSTANCE.displayImage(this.getActivity(), R.drawable.pw_head_expert, this.handlerHeadIv, null);
      } else {
         String memberId = this.selectedMember != null ? this.selectedMember.getId() : null;
         // Real members get their avatar, while the "all" (-1) and "none" (-2) entries fall
         // through and hide the image with GONE (8).
         if (!"-1".equals(memberId) && !"-2".equals(memberId)) {
            this.handlerHeadIv.setVisibility(0);
            String avatar = null;
            if (this.selectedMember != null) {
               TeamMemberData.Tags tags = this.selectedMember.getTags();
               if (tags != null) {
                  avatar = tags.getPwAvatar();
               }
            }

            // A member without tags or without an avatar gets an empty string, so the loader
            // always receives a non-null value.
            if (avatar == null) {
               avatar = "";
            }

            ImageLoader.INSTANCE.load((Context) this.getActivity(), (Object) avatar, this.handlerHeadIv);
            return;
         }

         this.handlerHeadIv.setVisibility(8);
      }

   }

   /**
    * A null argument becomes an entry whose id is null, which is labelled "all origins" like
    * fromList entry 0. The id "_NULL" gets the "unknown" label, and any other id shows the entry's
    * name.
    */
   public final void setSelectedFrom(ListBtnData data) {
      this.selectedFrom = data == null ? new ListBtnData("", (String) null, false, 4, null) : data;
      if (this.fromTv != null) {
         String idStr = this.selectedFrom != null ? this.selectedFrom.getIdStr() : null;
         String text;
         if (idStr == null) {
            text = PWApplication.Companion.getInstance().getString(R.string.pw_issue_from_all);
         } else if ("_NULL".equals(idStr)) {
            text = PWApplication.Companion.getInstance().getString(R.string.pw_issue_from_unknown);
         } else {
            text = this.selectedFrom != null ? this.selectedFrom.getName() : null;
         }

         this.fromTv.setText(text);
      }

   }

   /**
    * 0 is VISIBLE and 8 is GONE; the row and its divider are always toggled together.
    */
   public final void setFromVisible(boolean show) {
      this.fromRl.setVisibility(show ? 0 : 8);
      this.fromLineV.setVisibility(!show ? 8 : 0);
   }

   /**
    * Hiding the type section does not reset selectedType, so submit still passes whatever value it
    * holds.
    */
   public final void setTypeVisible(boolean show) {
      this.typeTitleTv.setVisibility(show ? 0 : 8);
      this.issueTypeRv.setVisibility(show ? 0 : 8);
      this.typeLineV.setVisibility(!show ? 8 : 0);
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void subscribeIssueCloud(ButtonListHolder issueScreenCloudEvent) {
      // Each entry marked selected is applied in list order, so if several are selected the last
      // one wins; if none is, the current choice stays.
      for (ListBtnData it : issueScreenCloudEvent.getDatas()) {
         if (it.getSelected()) {
            this.setSelectedCloud(it);
         }
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void subscribeIssueFromChange(ButtonListWrapper issueScreenOriginEvent) {
      // The same rule as for the cloud list: the last selected entry wins, and no selected entry
      // leaves selectedFrom unchanged.
      for (ListBtnData it : issueScreenOriginEvent.getDatas()) {
         if (it.getSelected()) {
            this.setSelectedFrom(it);
         }
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void subscribeScreenHandler(TeamMemberHolder issueScreenHandlerEvent) {
      // The member is applied as is; a null member becomes "all members" through
      // setSelectedMember.
      this.setSelectedMember(issueScreenHandlerEvent.getMember());
   }

   // Fetches issue sources page by page until an empty page and maps them to selectable entries
   private final class IssueTypeLoaderTask extends Lambda implements Function0 {
      IssueTypeLoaderTask() {
         super(0);
      }

      @Override
      public final ArrayList<ListBtnData> invoke() {
         ArrayList<IssueSourceItemData> list = new ArrayList<>();
         int page = 1;

         while (true) {
            // Pages start at 1, and page is incremented before the stop check. Example: if pages 1
            // and 2 return items and page 3 returns nothing, three requests are made and both
            // pages are combined.
            Collection<IssueSourceItemData> pageData = IssueManager.INSTANCE.getIssueSourceDatas(page, IssueManager.SOURCE_PAGE_SIZE);
            page++;
            if (pageData == null || pageData.isEmpty()) {
               // collectionSizeOrDefault returns the collection's size here, so the result list is
               // presized to the number of sources.
               ArrayList<ListBtnData> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
               for (IssueSourceItemData it : list) {
                  String name = it.getName();
                  // A null source name becomes an empty label. The icon comes from the provider,
                  // and the source id is stored as idStr, which setSelectedCloud compares against
                  // "0" and "1".
                  ListBtnData item = new ListBtnData(name == null ? "" : name, 0, false, 4, null);
                  item.setImgRes(IssueManager.INSTANCE.getIssueSourceId(IssueScreenPop.this.getActivity(), it.getProvider()));
                  item.setIdStr(it.getId());
                  result.add(item);
               }

               return result;
            }

            list.addAll(pageData);
         }
      }
   }

   private final class CloudAccountLoadCallback extends Lambda implements Function1 {
      private final Function0<Unit> callBack;

      CloudAccountLoadCallback(Function0<Unit> callBack) {
         super(1);
         this.callBack = callBack;
      }

      /**
       * Rebuilds the list in place: "all" (id "0") first, then "none" (id "1"), then the loaded
       * entries. A null result leaves only the two fixed entries, and callBack runs in either
       * case.
       */
      public final void handleResult(ArrayList<ListBtnData> data) {
         IssueScreenPop.this.cloudList.clear();
         String allText = PWApplication.Companion.getInstance().getString(R.string.pw_notify_select_cloud_account_all);
         // The "all" entry is marked selected every time the list is rebuilt, whatever
         // selectedCloud currently holds.
         IssueScreenPop.this.cloudList.add(0, new ListBtnData(allText, "0", true));
         String emptyText = PWApplication.Companion.getInstance().getString(R.string.pw_cloud_account_empty);
         IssueScreenPop.this.cloudList.add(1, new ListBtnData(emptyText, "1", false));
         if (data != null) {
            IssueScreenPop.this.cloudList.addAll(data);
         }

         if (this.callBack != null) {
            this.callBack.invoke();
         }

      }

      @Override
      public Object invoke(Object result) {
         // The unchecked cast relies on IssueTypeLoaderTask returning an ArrayList of ListBtnData,
         // or null.
         this.handleResult((ArrayList<ListBtnData>) result);
         return Unit.INSTANCE;
      }
   }

   private final class LevelSelectCallback extends Lambda implements Function1 {
      LevelSelectCallback() {
         super(1);
      }

      /**
       * Positions 0 to 3 map to all, danger, warning and info, matching the level ids built in the
       * constructor.
       */
      public final void onLevelSelected(int position) {
         IssueScreenPop.this.selectedLevel = position;
      }

      @Override
      public Object invoke(Object position) {
         // The adapter passes the position as a boxed Number, which is unboxed before being
         // stored.
         this.onLevelSelected(((Number) position).intValue());
         return Unit.INSTANCE;
      }
   }

   private final class TypeSelectCallback extends Lambda implements Function1 {
      TypeSelectCallback() {
         super(1);
      }

      public final void onTypeSelected(int position) {
         IssueScreenPop.this.selectedType = position;
      }

      @Override
      public Object invoke(Object position) {
         this.onTypeSelected(((Number) position).intValue());
         return Unit.INSTANCE;
      }
   }

   /**
    * The views are final and must be bound here, before show() or any setter touches them; the
    * setters null-check the text views but not the rows.
    */
   public IssueScreenPop(Activity activity, View parentView, int currentViewIds) {
      super(activity, parentView, currentViewIds);
      ListBtnData[] types = new ListBtnData[8];
      types[0] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_all), 0, false, 4, null);
      types[1] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_alarm), 1, false, 4, null);
      types[2] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_security), 2, false, 4, null);
      types[3] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_expense), 3, false, 4, null);
      types[4] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_optimization), 4, false, 4, null);
      types[5] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_misc), 5, false, 4, null);
      types[6] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_report), 6, false, 4, null);
      types[7] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_title_task), 7, false, 4, null);
      this.typeList = CollectionsKt.listOf(types);
      ListBtnData[] levels = new ListBtnData[4];
      levels[0] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_type_all), 0, false, 4, null);
      levels[1] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_state_danger), 1, false, 4, null);
      levels[2] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_state_warning), 2, false, 4, null);
      levels[3] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_state_info), 3, false, 4, null);
      this.levelList = CollectionsKt.listOf(levels);
      ListBtnData[] origins = new ListBtnData[6];
      // Unlike the other origins, this entry uses the four-argument constructor with a null id and
      // selected set to true, so "all origins" starts selected in the list handed to the picker.
      origins[0] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_from_all), (String) null, 0, true);
      origins[1] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_from_unknown), "_NULL", false, 4, null);
      origins[2] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_list_issue_origin_alert_crontab), IssueOriginFilter.CRONTAB.getValue(), false, 4, null);
      origins[3] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_list_issue_origin_user), IssueOriginFilter.USER.getValue(), false, 4, null);
      origins[4] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_list_issue_origin_system), IssueOriginFilter.BIZ_SYSTEM.getValue(), false, 4, null);
      // Only this origin entry carries an icon resource; its id comes from
      // IssueOriginFilter.ALERTHUB.
      origins[5] = new ListBtnData(PWApplication.Companion.getInstance().getString(R.string.pw_issue_list_issue_origin_custom), IssueOriginFilter.ALERTHUB.getValue(), R.drawable.pw_ic_mine_goto, false);
      this.fromList = CollectionsKt.arrayListOf(origins);
      this.cloudList = new ArrayList<>();
      this.issueTypeRv = (RecyclerView) this.getContentView().findViewById(R.id.pw_issue_type_rv);
      this.issueLevelRv = (RecyclerView) this.getContentView().findViewById(R.id.pw_issue_level_rv);
      this.cancelBtn = (Button) this.getContentView().findViewById(R.id.pw_issue_screen_cancel);
      this.submitBtn = (Button) this.getContentView().findViewById(R.id.pw_issue_screen_submit);
      this.cloudServiceRl = (RelativeLayout) this.getContentView().findViewById(R.id.pw_issue_cloud_rl);
      this.fromRl = (RelativeLayout) this.getContentView().findViewById(R.id.pw_issue_from_rl);
      this.handlerRl = (RelativeLayout) this.getContentView().findViewById(R.id.pw_issue_handle_rl);
      this.cloudServiceTv = (TextView) this.getContentView().findViewById(R.id.pw_issue_cloud_value_tv);
      this.fromTv = (TextView) this.getContentView().findViewById(R.id.pw_issue_from_value_tv);
      this.handlerTv = (TextView) this.getContentView().findViewById(R.id.pw_issue_handle_value_tv);
      this.handlerHeadIv = (ImageView) this.getContentView().findViewById(R.id.pw_issue_handle_head_iv);
      this.typeTitleTv = (TextView) this.getContentView().findViewById(R.id.pw_issue_type_tv);
      this.typeLineV = this.getContentView().findViewById(R.id.pw_issue_type_line);
      this.fromLineV = this.getContentView().findViewById(R.id.pw_issue_from_line);
   }
}
