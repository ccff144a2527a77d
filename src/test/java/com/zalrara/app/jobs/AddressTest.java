/*
 * Tests the address screens against the server. AddresManagerActivity lists the user's addresses,
 * switches to a delete mode, and opens AddAddressActivity to add or edit; in picking mode it
 * returns the chosen address to its caller. Addresses are seeded and read back through BuyerCase's
 * addAddress and addresses, so what the screen shows is checked against what the server holds.
 */
package com.zalrara.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.zalrara.app.R;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.ui.activity.AddAddressActivity;
import com.zalrara.app.ui.activity.AddresManagerActivity;
import com.zalrara.app.utils.Constants;

import org.junit.Test;

import java.util.List;

/** The address list, deleting, adding and editing with checks, and picking one for an order. */
public class AddressTest extends BuyerCase {

    @Test
    public void listDeletesInEditModeOpensEditAndPicksForAnOrder() {
        newUser();
        addAddress("王五", "13700000001", "广州市天河区三号");
        // addAddress returns the whole list after saving, so index 1 is this second address.
        String second = addAddress("赵六", "13700000002", "深圳市南山区四号").get(1).getAddressid();
        AddresManagerActivity screen = start(AddresManagerActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View row = row(list, 1);
        assertEquals("赵六", text(row, R.id.tv_name));
        // Only the first address shows the default mark, though both were added with isdefault 0.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_default).getVisibility());
        // Delete icons stay hidden until edit mode is turned on.
        assertEquals(View.GONE, row.findViewById(R.id.iv_delete).getVisibility());

        row.performClick();
        Intent edit = nextStarted();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        // Opening a row passes the edit title and that address's id.
        assertEquals("修改收货地址", edit.getStringExtra(Constants.titleKey));
        assertEquals(second, edit.getStringExtra(Constants.idKey));

        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", text(screen, R.id.tv_edit));
        // The delete icons appear only after the rows are bound again, so the test waits instead
        // of checking at once.
        waitFor("delete shown", () -> row(list, 1).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        click(row(list, 1), R.id.iv_delete);
        assertToast("地址已删除");
        // The adapter drops the row, and the server's list confirms that only the first address is
        // left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王五", addresses().get(0).getTruename());
        assertEquals(1, addresses().size());

        screen.findViewById(R.id.btn_add_address).performClick();
        Intent add = nextStarted();
        assertEquals("增加收货地址", add.getStringExtra(Constants.titleKey));
        addAddress("钱八", "13700000003", "成都市武侯区七号");
        // Simulates the add screen returning with result code 0 and no data; the list still
        // reloads from the server and picks up the address added meanwhile.
        shadowOf(screen).receiveResult(add, 0, null);
        waitFor("list reloaded", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("钱八", text(row(list, 1), R.id.tv_name));

        // An isNullKey extra switches the screen to picking: tapping a row finishes it with result
        // code 200 and the AddressBean under dateKey instead of opening the editor.
        AddresManagerActivity pick = open(AddresManagerActivity.class,
                new Intent().putExtra(Constants.isNullKey, Constants.isNullKey)).get();
        row(pick.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals(200, shadowOf(pick).getResultCode());
        AddressBean picked = (AddressBean) shadowOf(pick).getResultIntent().getSerializableExtra(Constants.dateKey);
        assertEquals("广州市天河区三号", picked.getAddress());
        assertTrue(pick.isFinishing());
    }

    private static void fill(AddAddressActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void save(AddAddressActivity screen, String toast) {
        screen.findViewById(R.id.btn_save).performClick();
        assertToast(toast);
    }

    @Test
    public void addChecksEachFieldAndTheServersRefusalThenEditLoadsAndSaves() {
        newUser();
        AddAddressActivity add = open(AddAddressActivity.class, new Intent().putExtra(Constants.titleKey, "增加收货地址")).get();
        assertEquals("增加收货地址", text(add, R.id.tv_title));
        save(add, "地址名称不能为空，请输入！");
        fill(add, R.id.et_addres_name, "公司");
        save(add, "姓名不能为空，请输入！");
        fill(add, R.id.et_name, "孙七");
        save(add, "手机号码不能为空，请输入！");
        fill(add, R.id.et_phone, "1380000000");
        // Ten digits fail the local check.
        save(add, "手机号码不合法，请重新输入！");
        fill(add, R.id.et_phone, "1380000000x");
        // "1380000000x" has eleven characters, enough for the local check, so the next check is
        // reached.
        save(add, "详细地址不能为空，请选择！");
        fill(add, R.id.et_address, " 杭州市 ");
        // " 杭州市 " is five characters only with its spaces, so the length check must leave the
        // spaces out for this to be refused.
        save(add, "详细地址不足5个字，请重新输入！");
        fill(add, R.id.et_address, "杭州市西湖区五号");
        // Every local check passes here and the server refuses the phone, so nothing is saved.
        save(add, "请输入正确的手机号");
        assertFalse(add.isFinishing());
        assertTrue(addresses().isEmpty());
        fill(add, R.id.et_phone, "13800000003");
        save(add, "地址已保存");
        assertTrue(add.isFinishing());
        List<AddressBean> saved = addresses();
        // The user's first saved address comes back with isdefault 1.
        assertEquals("公司 孙七 13800000003 杭州市西湖区五号 1", saved.get(0).getAddressname() + " " + saved.get(0).getTruename()
                + " " + saved.get(0).getPhone() + " " + saved.get(0).getAddress() + " " + saved.get(0).getIsdefault());

        AddAddressActivity edit = open(AddAddressActivity.class, new Intent().putExtra(Constants.titleKey, "修改收货地址")
                .putExtra(Constants.idKey, saved.get(0).getAddressid())).get();
        // The edit form is filled from a server reply, so the test waits for it.
        waitFor("form filled", () -> "孙七".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
        assertTrue(((SwitchButton) edit.findViewById(R.id.sbtn_def)).isChecked());
        fill(edit, R.id.et_address, "杭州市西湖区六号");
        save(edit, "地址已保存");
        saved = addresses();
        // Saving in edit mode updates the same address rather than adding one.
        assertEquals(1, saved.size());
        assertEquals("杭州市西湖区六号", saved.get(0).getAddress());
    }
}
