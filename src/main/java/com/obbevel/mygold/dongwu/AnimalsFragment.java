/*
 * Shows a grid of cat or dog clips, chosen by the "animalType" fragment argument, and opens
 * AnimalPlayActivity for a tapped entry. onViewCreated reads the argument, builds the adapter and
 * its spacing, fills the shared animals field through loadCatAnimals or loadDogAnimals, and hands
 * that list to the adapter. Each model is stamped with the current animalType, so the argument has
 * to be read before either load method runs. Becoming visible and a scroll coming to rest both
 * call DramaLikeManager.fetchVideoHomeAction with the type and a cause label. Taps are reported
 * before they act, and the view binding exists only between onCreateView and onDestroyView.
 */
package com.obbevel.mygold.dongwu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.databinding.FragmentListCatBinding;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.ItemDecoration.GridSpaceItemDecoration2;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on views registered through viewClick arrive in onClick, which tells them apart by
 * comparing against binding fields.
 */
public class AnimalsFragment extends BaseFragment implements ViewClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside that window and
     * callbacks that can run late check it first.
     */
    public FragmentListCatBinding binding;
    /**
     * Recreated on every onViewCreated, so a view rebuilt from the back stack gets a fresh
     * adapter.
     */
    public AnimalHomeAdapter adapter;
    /**
     * Holds the list built by the last load method call; it is left unchanged, and is null on a
     * fresh instance, when animalType is neither "cat" nor "dog".
     */
    public List<AnimalModel> animals;
    /**
     * Copied from the "animalType" argument in onViewCreated; it stays null until then or when no
     * arguments were supplied, which is why reporting wraps it in Strings.nullToEmpty.
     */
    public String animalType;

    @Override
    public void onBecomeVisible() {
        // After the base handling, the current type and the "onVisible" cause go to
        // DramaLikeManager; if this runs before onViewCreated, the type passed is still null.
        super.onBecomeVisible();
        DramaLikeManager.fetchVideoHomeAction(getActivity(), animalType, "onVisible");
    }

    @Override
    public void onClick(View view) {
        // A tap delivered after onDestroyView cleared the binding would otherwise throw on
        // binding.settingImage.
        if (binding == null) {
            return;
        }
        if (view == binding.settingImage) {
            // Guava's ImmutableMap.of rejects null values, so a missing type is sent as an empty
            // string instead of crashing the click.
            reportEvent("click", "setting", ImmutableMap.of("animalType", Strings.nullToEmpty(animalType)));
            // The fragment only posts the request; moving to the settings page is up to whichever
            // EventBus subscriber handles GotoPageMessage.
            EventBus.getDefault().post(new GotoPageMessage("setting"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment machinery attaches the returned root itself, so the layout is inflated
        // without adding it to the container.
        binding = FragmentListCatBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view tree be collected while the fragment
        // instance itself may live on, for example on the back stack.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (binding == null) {
            return;
        }
        // With no arguments, animalType keeps its previous value, null for a new instance, and
        // neither list gets loaded below.
        if (getArguments() != null) {
            animalType = getArguments().getString("animalType");
        }
        ViewUtils.fitStatusBar(binding.statusView);
        adapter = new AnimalHomeAdapter();
        binding.list.setAdapter(adapter);
        // Item spacing is 10 dp converted to pixels for the current display.
        GridSpaceItemDecoration2 itemDecoration = new GridSpaceItemDecoration2(DisplayUtils.dpToPxApp(10.0F), true);
        itemDecoration.setSkipRange(0, 0);
        binding.list.addItemDecoration(itemDecoration);

        if (TextUtils.equals("huawei", "huawei")) {
            binding.desc.setVisibility(View.VISIBLE);
        }

        LogUtils.info("xxq", "onViewCreated: animalType = " + animalType);
        // TextUtils.equals is null-safe, so a null type just matches neither branch; "cat" loads
        // the cat list, "dog" the dog list, and any other value such as "bird" leaves animals as
        // it was.
        if (TextUtils.equals(animalType, "cat")) {
            loadCatAnimals();
        } else if (TextUtils.equals(animalType, "dog")) {
            loadDogAnimals();
        }

        // The load methods' return values are not used here; both also assign the animals field,
        // and that field is what the adapter receives.
        adapter.setList(animals);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's adapter parameter shadows the field, and the model is read from
                // the data currently shown at the tapped position.
                AnimalModel model = (AnimalModel) adapter.getData().get(position);
                if (model == null) {
                    return;
                }
                // Both map values are passed through nullToEmpty because ImmutableMap.of throws on
                // a null value, and model.animalType is null when it was stamped before the
                // argument was read.
                reportEvent("click", "item", ImmutableMap.of("type", Strings.nullToEmpty(model.animalType), "name", Strings.nullToEmpty(model.desc)));
                Intent intent = new Intent(getContext(), AnimalPlayActivity.class);
                // The model travels as an Intent extra, so AnimalModel has to be Parcelable or
                // Serializable for this putExtra call to compile.
                intent.putExtra("animalModel", model);
                startActivity(intent);
            }
        });
        // Registering the settings icon is what routes its taps into onClick.
        viewClick(binding.settingImage);
        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This runs only when the list settles into the idle state, so a fling that
                    // ends triggers one call rather than one per scroll frame. The inner class
                    // reads the type through the static helper.
                    DramaLikeManager.fetchVideoHomeAction(getActivity(), getAnimalType(AnimalsFragment.this), "scroll");
                }
            }
        });
    }

    /**
     * Returns the given fragment's current type, which may be null; passing a null fragment throws
     * NullPointerException.
     */
    public static String getAnimalType(AnimalsFragment animalsFragment) {
        return animalsFragment.animalType;
    }

    /**
     * Replaces the animals field with a new list of cat entries and returns that same list. Each
     * entry pairs a label with an image in R.mipmap and a sound in R.raw, and all entries are then
     * stamped with animalType, so calling this before the argument is read leaves them with a null
     * type.
     */
    public final List<AnimalModel> loadCatAnimals() {
        animals = new ArrayList<>();
        // Constructor order is label, image resource id, then sound resource id; the same order is
        // used for every entry in both lists.
        animals.add(new AnimalModel("哈哈哈", R.mipmap.cat_hahaha, R.raw.cat_hahaha));
        animals.add(new AnimalModel("精神不好", R.mipmap.cat_nojingshen, R.raw.cat_nojingshen));
        animals.add(new AnimalModel("淡定", R.mipmap.cat_danding, R.raw.cat_danding));
        animals.add(new AnimalModel("哈欠", R.mipmap.cat_haqian, R.raw.cat_haqian));
        animals.add(new AnimalModel("可可爱爱", R.mipmap.cat_keai, R.raw.cat_keai));
        animals.add(new AnimalModel("失了智", R.mipmap.cat_no_zhili, R.raw.cat_no_zhili));
        animals.add(new AnimalModel("美白牙齿", R.mipmap.cat_meibaiyachi, R.raw.cat_meibaiyachi));
        animals.add(new AnimalModel("英明神武", R.mipmap.cat_ymsw, R.raw.cat_ymsw));
        animals.add(new AnimalModel("宛如制杖", R.mipmap.cat_zhizhang, R.raw.cat_zhizhang));
        animals.add(new AnimalModel("发癫了", R.mipmap.cat_fadian, R.raw.cat_fadian));
        animals.add(new AnimalModel("你说啥", R.mipmap.cat_nishuosha, R.raw.cat_nishuosha));
        animals.add(new AnimalModel("给你按摩", R.mipmap.cat_anmo, R.raw.cat_anmo));
        animals.add(new AnimalModel("舔脚", R.mipmap.cat_tianjiao, R.raw.cat_tianjiao));
        animals.add(new AnimalModel("委屈", R.mipmap.cat_weiqu, R.raw.cat_weiqu));
        animals.add(new AnimalModel("困的不行", R.mipmap.cat_henkun, R.raw.cat_henkun));
        animals.add(new AnimalModel("乖巧", R.mipmap.cat_guaiqiao, R.raw.cat_guaiqiao));
        animals.add(new AnimalModel("卖萌", R.mipmap.cat_maimeng, R.raw.cat_maimeng));
        animals.add(new AnimalModel("我可爱吗", R.mipmap.cat_keaima, R.raw.cat_keaima));
        animals.add(new AnimalModel("站起来", R.mipmap.cat_zhanqilai, R.raw.cat_zhanqilai));
        animals.add(new AnimalModel("仰望瞄星", R.mipmap.cat_kanmaoxing, R.raw.cat_kanmaoxing));
        animals.add(new AnimalModel("举手", R.mipmap.cat_jushou, R.raw.cat_jushou));
        animals.add(new AnimalModel("有好吃的", R.mipmap.cat_haochide, R.raw.cat_haochide));
        animals.add(new AnimalModel("想吃饭", R.mipmap.cat_xiangchifan, R.raw.cat_xiangchifan));
        animals.add(new AnimalModel("好舒服", R.mipmap.cat_haoshufu, R.raw.cat_haoshufu));
        animals.add(new AnimalModel("再起不能", R.mipmap.cat_zaiqibuneng, R.raw.cat_zaiqibuneng));
        animals.add(new AnimalModel("凶凶", R.mipmap.cat_xiongxiong, R.raw.cat_xiongxiong));
        animals.add(new AnimalModel("尴尬", R.mipmap.cat_ganga, R.raw.cat_ganga));
        animals.add(new AnimalModel("走开凡人", R.mipmap.cat_zoukaifanren, R.raw.cat_zoukaifanren));
        animals.add(new AnimalModel("困困", R.mipmap.cat_kunkun, R.raw.cat_kunkun));
        animals.add(new AnimalModel("哎哟", R.mipmap.cat_aiyo, R.raw.cat_aiyo));
        animals.add(new AnimalModel("这是啥", R.mipmap.cat_zheshisha, R.raw.cat_zheshisha));
        animals.add(new AnimalModel("好恶心", R.mipmap.cat_haoexin, R.raw.cat_haoexin));
        animals.add(new AnimalModel("好好玩", R.mipmap.cat_haohaowan, R.raw.cat_haohaowan));
        animals.add(new AnimalModel("美腿", R.mipmap.cat_meitui, R.raw.cat_meitui));
        animals.add(new AnimalModel("略略略", R.mipmap.cat_nuenuenue, R.raw.cat_nuenuenue));
        animals.add(new AnimalModel("惊讶", R.mipmap.cat_jingya, R.raw.cat_jingya));

        // The stamping runs after all entries are added so that every one of them gets the type;
        // the item-click report reads it back from each model.
        for (AnimalModel animal : animals) {
            animal.animalType = animalType;
        }

        return animals;
    }

    /**
     * Builds the dog list the same way the cat list is built, replacing the animals field and
     * returning the list it now holds.
     */
    public final List<AnimalModel> loadDogAnimals() {
        // The chained assignment makes the local variable and the field refer to one list, so
        // entries added through animalModels are also visible through animals.
        List<AnimalModel> animalModels = animals = new ArrayList<>();
        animalModels.add(new AnimalModel("哈喽", R.mipmap.dog_halou, R.raw.dog_halou));
        animalModels.add(new AnimalModel("翻滚", R.mipmap.dog_fangun, R.raw.dog_fangun));
        animalModels.add(new AnimalModel("张大嘴", R.mipmap.dog_zhangdazui, R.raw.dog_zhangdazui));
        animalModels.add(new AnimalModel("扑倒", R.mipmap.dog_pudao, R.raw.dog_pudao));
        animalModels.add(new AnimalModel("蹦高高", R.mipmap.dog_benggaogao, R.raw.dog_benggaogao));
        animalModels.add(new AnimalModel("哭泣", R.mipmap.dog_kuqi, R.raw.dog_kuqi));
        animalModels.add(new AnimalModel("来我身边", R.mipmap.dog_laiwoshenbian, R.raw.dog_laiwoshenbian));
        animalModels.add(new AnimalModel("生气", R.mipmap.dog_shengqi, R.raw.dog_shengqi));
        animalModels.add(new AnimalModel("四脚朝天", R.mipmap.dog_sijiaochaotian, R.raw.dog_sijiaochaotian));
        animalModels.add(new AnimalModel("呲牙", R.mipmap.dog_ciya, R.raw.dog_ciya));
        animalModels.add(new AnimalModel("举双手", R.mipmap.dog_jushuangshou, R.raw.dog_jushuangshou));
        animalModels.add(new AnimalModel("握手", R.mipmap.dog_woshou, R.raw.dog_woshou));
        animalModels.add(new AnimalModel("叫两声", R.mipmap.dog_jiaoliangsheng, R.raw.dog_jiaoliangsheng));
        animalModels.add(new AnimalModel("玩球", R.mipmap.dog_wanqiu, R.raw.dog_wanqiu));
        animalModels.add(new AnimalModel("好奇的", R.mipmap.dog_haoqide, R.raw.dog_haoqide));
        animalModels.add(new AnimalModel("快乐", R.mipmap.dog_kuaile, R.raw.dog_kuaile));
        animalModels.add(new AnimalModel("出去嗨", R.mipmap.dog_chuquhai, R.raw.dog_chuquhai));
        animalModels.add(new AnimalModel("乞讨", R.mipmap.dog_qitao, R.raw.dog_qitao));
        animalModels.add(new AnimalModel("拉臭臭", R.mipmap.dog_lachouchou, R.raw.dog_lachouchou));
        animalModels.add(new AnimalModel("趴下", R.mipmap.dog_paxia, R.raw.dog_paxia));
        animalModels.add(new AnimalModel("无辜", R.mipmap.dog_wugu, R.raw.dog_wugu));
        animalModels.add(new AnimalModel("蹦迪", R.mipmap.dog_bengdi, R.raw.dog_bengdi));
        animalModels.add(new AnimalModel("来玩啊", R.mipmap.dog_laiwana, R.raw.dog_laiwana));
        animalModels.add(new AnimalModel("礼貌", R.mipmap.dog_limao, R.raw.dog_limao));
        animalModels.add(new AnimalModel("嘴馋", R.mipmap.dog_zuichan, R.raw.dog_zuichan));
        animalModels.add(new AnimalModel("罚站", R.mipmap.dog_fazhan, R.raw.dog_fazhan));
        animalModels.add(new AnimalModel("焦虑", R.mipmap.dog_jiaolv, R.raw.dog_jiaolv));
        animalModels.add(new AnimalModel("坐下", R.mipmap.dog_zuoxia, R.raw.dog_zuoxia));
        animalModels.add(new AnimalModel("装傻", R.mipmap.dog_zhuangsha, R.raw.dog_zhuangsha));
        animalModels.add(new AnimalModel("害羞", R.mipmap.dog_haixiu, R.raw.dog_haixiu));
        animalModels.add(new AnimalModel("逆反", R.mipmap.dog_nifan, R.raw.dog_nifan));
        animalModels.add(new AnimalModel("浪", R.mipmap.dog_lang, R.raw.dog_lang));
        animalModels.add(new AnimalModel("骂人", R.mipmap.dog_maren, R.raw.dog_maren));
        animalModels.add(new AnimalModel("pua", R.mipmap.dog_pua, R.raw.dog_pua));
        animalModels.add(new AnimalModel("困了", R.mipmap.dog_kun, R.raw.dog_kun));
        animalModels.add(new AnimalModel("没吃饱", R.mipmap.dog_meichibao, R.raw.dog_meichibao));
        animalModels.add(new AnimalModel("嘿嘿", R.mipmap.dog_heihei, R.raw.dog_heihei));
        animalModels.add(new AnimalModel("忍不了", R.mipmap.dog_renbuliao, R.raw.dog_renbuliao));
        animalModels.add(new AnimalModel("起飞", R.mipmap.dog_qifei, R.raw.dog_qifei));
        animalModels.add(new AnimalModel("哈欠", R.mipmap.dog_haqian, R.raw.dog_haqian));
        animalModels.add(new AnimalModel("躺平", R.mipmap.dog_tangping, R.raw.dog_tangping));
        animalModels.add(new AnimalModel("快看我", R.mipmap.dog_kuaikanwo, R.raw.dog_kuaikanwo));
        animalModels.add(new AnimalModel("可爱", R.mipmap.dog_keai, R.raw.dog_keai));
        animalModels.add(new AnimalModel("唱K", R.mipmap.dog_kangk, R.raw.dog_kangk));
        animalModels.add(new AnimalModel("嗷呜", R.mipmap.dog_aowu, R.raw.dog_aowu));
        animalModels.add(new AnimalModel("吓尿了", R.mipmap.dog_xianiaol, R.raw.dog_xianiaol));
        animalModels.add(new AnimalModel("看风景", R.mipmap.dog_kanfengjing, R.raw.dog_kanfengjing));
        animalModels.add(new AnimalModel("求摸摸", R.mipmap.dog_qiumomo, R.raw.dog_qiumomo));
        animalModels.add(new AnimalModel("吃零食", R.mipmap.dog_chilingshi, R.raw.dog_chilingshi));
        animalModels.add(new AnimalModel("吃饭", R.mipmap.dog_chifan, R.raw.dog_chifan));
        animalModels.add(new AnimalModel("交朋友", R.mipmap.dog_pengyou, R.raw.dog_pengyou));
        animalModels.add(new AnimalModel("立正", R.mipmap.dog_lizheng, R.raw.dog_lizheng));
        animalModels.add(new AnimalModel("爱你", R.mipmap.dog_aini, R.raw.dog_aini));
        animalModels.add(new AnimalModel("低空飞行", R.mipmap.dog_dikongfeixing, R.raw.dog_dikongfeixing));
        animalModels.add(new AnimalModel("求爱爱", R.mipmap.dog_qiuaiai, R.raw.dog_qiuaiai));
        animalModels.add(new AnimalModel("亲亲", R.mipmap.dog_qinqin, R.raw.dog_qinqin));
        animalModels.add(new AnimalModel("举手", R.mipmap.dog_jushou, R.raw.dog_jushou));
        animalModels.add(new AnimalModel("我在这", R.mipmap.dog_wozaizhe, R.raw.dog_wozaizhe));
        animalModels.add(new AnimalModel("气死人", R.mipmap.dog_qisiren, R.raw.dog_qisiren));
        animalModels.add(new AnimalModel("遛弯", R.mipmap.dog_liuwan, R.raw.dog_liuwan));
        animalModels.add(new AnimalModel("闻我脚", R.mipmap.dog_wenwojiao, R.raw.dog_wenwojiao));
        animalModels.add(new AnimalModel("委屈", R.mipmap.dog_weiqu, R.raw.dog_weiqu));
        animalModels.add(new AnimalModel("搞对象", R.mipmap.dog_gaoduixiang, R.raw.dog_gaoduixiang));
        animalModels.add(new AnimalModel("乖巧", R.mipmap.dog_guaiqiao, R.raw.dog_guaiqiao));
        animalModels.add(new AnimalModel("哥俩好", R.mipmap.dog_geliahao, R.raw.dog_geliahao));
        animalModels.add(new AnimalModel("懒得理你", R.mipmap.dog_bulini, R.raw.dog_bulini));
        animalModels.add(new AnimalModel("躺哭", R.mipmap.dog_tangku, R.raw.dog_tangku));
        animalModels.add(new AnimalModel("想吃素", R.mipmap.dog_xiangchisu, R.raw.dog_xiangchisu));
        animalModels.add(new AnimalModel("你说啥", R.mipmap.dog_nishuosha, R.raw.dog_nishuosha));
        animalModels.add(new AnimalModel("\u4f60\u6978\u5565", R.mipmap.dog_nichousha, R.raw.dog_nichousha));
        animalModels.add(new AnimalModel("一起玩", R.mipmap.dog_yiqiwan, R.raw.dog_yiqiwan));
        animalModels.add(new AnimalModel("同意", R.mipmap.dog_tongyi, R.raw.dog_tongyi));
        animalModels.add(new AnimalModel("亲脚", R.mipmap.dog_qinjiao, R.raw.dog_qinjiao));
        animalModels.add(new AnimalModel("发疯", R.mipmap.dog_fafeng, R.raw.dog_fafeng));
        animalModels.add(new AnimalModel("帅就完了", R.mipmap.dog_shuai, R.raw.dog_shuai));
        animalModels.add(new AnimalModel("给我玩", R.mipmap.dog_geiwowan, R.raw.dog_geiwowan));
        animalModels.add(new AnimalModel("饿啦", R.mipmap.dog_ela, R.raw.dog_ela));
        animalModels.add(new AnimalModel("拍拍", R.mipmap.dog_paipai, R.raw.dog_paipai));
        animalModels.add(new AnimalModel("牙疼", R.mipmap.dog_yateng, R.raw.dog_yateng));

        // As in the cat list, this pass runs after all entries exist, so each entry carries the
        // type read from the arguments.
        for (AnimalModel animal : animalModels) {
            animal.animalType = animalType;
        }

        return animalModels;
    }
}
