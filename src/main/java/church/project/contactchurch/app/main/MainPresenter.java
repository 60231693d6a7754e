/*
 * Sits between the main activity and its model. Once setModel supplies the model, it fetches the
 * drawer items, hands them to the view and loads the home fragment. Drawer clicks come back
 * through onDrawerListItemSelected, which runs the action for the chosen position and then shows
 * that item's name as the title.
 */
package church.project.contactchurch.app.main;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import church.project.contactchurch.app.introduce.IntroduceFragment;
import church.project.contactchurch.model.NavigateItem;
import church.project.contactchurch.utils.Utilities;

import java.util.ArrayList;

public class MainPresenter implements
        MVP_Main.ProvidedPresenterOps,
        MVP_Main.RequiredPresenterOps {
    // Layer View reference
    private MVP_Main.RequiredViewOps mView;

    // Layer Model reference
    private MVP_Main.ProvidedModelOps mModel;

    private ArrayList<NavigateItem> mNavigateArray;

    public MainPresenter(MVP_Main.RequiredViewOps mView) {
        this.mView = mView;
    }

    public void setModel(MVP_Main.ProvidedModelOps model) {
        mModel = model;
        // Loading here makes setModel the last wiring step. It must come before any drawer click,
        // because selection reads mNavigateArray.
        loadData();
    }

    private void loadData(){
        mNavigateArray = mModel.getDataForNavigateList();
        mView.createDrawerLayout(mNavigateArray);
        mView.loadDefaultFragment();
    }

    @Override
    public Context getAppContext() {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    @Override
    public void onDrawerListItemSelected(int position) {
        // Positions follow the order of the title resource array; a position with no case only
        // changes the title.
        switch (position){
            case 0:
                // Trợ giúp
                Toast.makeText(getActivityContext(), "Tính năng đang phát triển.", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Gửi phản hồi
                String body="Danh Bạ Hội Thánh - Android: Góp ý và báo lỗi - From " +
                        Build.MANUFACTURER + " " + Build.MODEL;
                Utilities.sendEmail(getActivityContext(),"feedback@contacts.example", body);
                break;
            case 2:
                // Gửi cho Bạn Bè
                if(Utilities.hasConnection(getActivityContext())) {
                    Utilities.shareMyApp(getActivityContext());
                }else {
                    Toast.makeText(getActivityContext(), "Vui lòng kết nối Internet để sử dụng tính năng này.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // Giới thiệu ứng dụng
                Utilities.replaceFragment(IntroduceFragment.newInstance(), getActivityContext());
                break;
        }
        // The title is set after every case, including the toast and email ones; a position
        // outside the list makes get throw.
        mView.setCurrentNavigateTitle(mNavigateArray.get(position).getName());
    }
}
