/*
 * Turns one of three record lists into rows of a list view, choosing which list from a choice
 * string fixed at construction. getCount and getView branch on the same string: "5" shows
 * employees, "6" shows tools, and the other choices show visitors. Each row inflates visitor_item,
 * puts a record's name in the title view and puts "label : value" lines in the description view.
 * Choices "1" to "4" and "8" also load the visitor's photo, and choice "9" shows a short visitor
 * summary. The lists and choice are only read, never changed, so a new choice needs a new adapter.
 */
package Adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import classes.Data;
import classes.Employee;
import classes.GlobalApp;
import classes.Tool;
import classes.Visitor;

import com.pelberio.com.smartvms.R;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {
	Context context;
	List<Visitor> visitors;
	/**
	 * Must not be null, because getCount and getView call equals on it before anything else.
	 */
	String choice;
	List<Employee> employees;
	List<Data> secStatuses;
	List<Tool> tools;

	public VisitorAdapter(Context context, List<Visitor> items, List<Employee> employees, List<Data> sec, List<Tool> tools, String choice) {
		this.context = context;
		this.visitors = items;
		this.employees = employees;
		this.secStatuses = sec;
		this.tools = tools;
		this.choice = choice;
	}

	@Override
	public int getCount() {
		// Rows come from the list that the choice draws: "5" employees, "6" tools, the others visitors.
		if (choice.equals("5"))
			return employees.size();
		if (choice.equals("6"))
			return tools.size();
		return visitors.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the record, so callers must look the record up in the
		// matching list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled row is refilled in place; only a null convertView causes a new inflate.
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.visitor_item, null);
		}
		TextView nameView = itemView.findViewById(R.id.txt_result_title);
		TextView infoView = itemView.findViewById(R.id.txt_result_desc);
		// Collects the description lines in display order; they are joined into one string at the
		// end.
		ArrayList<String> info = new ArrayList<>();

		Visitor visitor;
		Employee employee;
		// Choices showing full visitor details
		if (choice.equals("1") || choice.equals("2") || choice.equals("3") || choice.equals("4") || choice.equals("8")) {

			visitor = visitors.get(position);
			nameView.setText(visitor.getName());

			info.add(context.getString(R.string.mobile) + " : " + visitor.getMobile());
			info.add(context.getString(R.string.national_id) + " : " + visitor.getNat_id());
			info.add(context.getString(R.string.card_number) + " : " + visitor.getCard_number());
			info.add(context.getString(R.string.destination) + " : " + visitor.getLocation());
			info.add(context.getString(R.string.date_from) + " : " + visitor.getDate_from());
			info.add(context.getString(R.string.date_to) + " : " + visitor.getDate_to());
			info.add(context.getString(R.string.time_from) + " : " + visitor.getTime_from());
			info.add(context.getString(R.string.time_to) + " : " + visitor.getTime_to());
			// Only choice "4" adds the repeat count, as a ninth line after the eight shared ones.
			if (choice.equals("4"))
				info.add(context.getString(R.string.repeat) + " : " + visitor.getCount());


			// A NullPointerException here, for example when the layout has no img_visitor view, is
			// logged and the row is still returned with its text.
			try {
				ImageView img = itemView.findViewById(R.id.img_visitor);
				img.setImageBitmap(GlobalApp.decodeImage(visitor.getImage()));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		// The choice values differ, so at most one branch runs. For a choice that no branch
		// matches, the title is left as it was and the description becomes empty, yet getCount
		// still counts visitors.
		if (choice.equals("5")) {

			employee = employees.get(position);
			nameView.setText(employee.getName());
			info.add(context.getString(R.string.national_id) + " : " + employee.getNat_id());
			// sec_level must be a numeric string that is a valid index into secStatuses.
			info.add(context.getString(R.string.security_status) + " : " + secStatuses.get(Integer.valueOf(employee.getSec_level())).getName());
			info.add(context.getString(R.string.date_from) + " : " + employee.getDf());
			info.add(context.getString(R.string.date_to) + " : " + employee.getDt());
			info.add(context.getString(R.string.time_from) + " : " + employee.getTf());
			info.add(context.getString(R.string.time_to) + " : " + employee.getTt());
		}

		if (choice.equals("6")) {

			Tool tool = tools.get(position);
			nameView.setText(tool.getName());
			info.add(context.getString(R.string.employee) + " : " + tool.getEmp_name());
			info.add(context.getString(R.string.serial) + " : " + tool.getSerial());
			info.add(context.getString(R.string.desc) + " : " + tool.getDescription());
			info.add(context.getString(R.string.qty) + " : " + tool.getQty());
			info.add(context.getString(R.string.vname) + " : " + tool.getV_name());
			info.add(context.getString(R.string.v_national_id) + " : " + tool.getV_national());
			info.add(context.getString(R.string.v_card) + " : " + tool.getV_card());
			info.add(context.getString(R.string.reg_date) + " : " + tool.getReg_date());
			info.add(context.getString(R.string.reg_time) + " : " + tool.getReg_time());
		}


		// Choice "9" sets no image, so the image view keeps whatever the layout or a recycled row
		// already held.
		if (choice.equals("9")) {
			visitor = visitors.get(position);
			nameView.setText(visitor.getName());

			info.add(context.getString(R.string.national_id) + " : " + visitor.getNat_id());
			info.add(context.getString(R.string.mobile) + " : " + visitor.getMobile());
		}


		// Each line gets a newline after it, so the text keeps a trailing newline: "A : 1" and "B
		// : 2" give "A : 1\nB : 2\n". An empty list gives "".
		String result = "";
		for (String str : info) {
			result = result.concat(str);
			result += "\n";

		}
		infoView.setText(result);
		return itemView;
	}


}
