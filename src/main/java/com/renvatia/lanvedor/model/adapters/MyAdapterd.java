/*
 * Shows a tree of Node objects as a flat list. allNodes holds the rows currently visible and
 * drives getCount and getView. allNodesCache holds every node loaded, in depth-first order, and
 * ExpanderLevel rebuilds the visible rows from it. The constructor adds all nodes to both lists,
 * so every node starts out listed. Expanding inserts a node's direct children right after it,
 * collapsing removes all its descendants, and each of these changes ends with
 * notifyDataSetChanged. Each row is indented 30 pixels per level, shows an arrow for non-leaf
 * nodes, and shows an icon chosen from iconType.
 */
package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.Node;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 树状菜单适配器
 */
public class MyAdapterd extends BaseAdapter {

	private MyAdapterd oThis = this;
	// 上下文
	private Context context;

	// 布局打气筒
	private LayoutInflater layoutInflater;

	// 默认展开和关闭图片
	private int expanderIcon = -1;
	private int collsapsedIcon = -1;
	// 树节点列表，全部节点
	private List<Node> allNodes = new ArrayList<Node>();
	/**
	 * Full depth-first copy of the loaded tree. Collapsing never trims it; only clearAllNodes
	 * empties it.
	 */
	private List<Node> allNodesCache = new ArrayList<Node>();

	// 构造器
	public MyAdapterd(Context cxt, List<Node> rootNode) {
		context = cxt;
		// 获取布局打气筒
		layoutInflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 增加所有控件
		addAllnode(rootNode);

	}



	@Override
	public int getCount() {
		return allNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return allNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView imageView;
		ImageView image3;

		TextView tView;
		RelativeLayout rlContainer;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.listview_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.tView = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Node node = allNodes.get(position);
		if (node != null) {
			// 设置文字
			holder.tView.setText(node.getText());
			// 没有子节点，则不显示图片
			if (!node.isLeaf()) {
				holder.imageView.setVisibility(View.VISIBLE);
				if (node.isExpanded) {
					holder.imageView.setImageResource(R.drawable.arrow_down);
				} else {
					holder.imageView.setImageResource(R.drawable.arrow_left);
				}
				System.out.println(node.iconRes);

			} else {

				holder.imageView.setVisibility(View.GONE);

			}
			// 设置父文件夹的颜色不同
			if (node.getParent() == null) {
				// Root nodes (those with no parent) get a white background, and nested nodes get a
				// light grey one.
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(
						R.color.colorF7F7F7));
			}
			holder.image3.setVisibility(View.VISIBLE);

			// 根据节点node图标标示去显示对应的文件图标
			if (node.iconType == 1) {
				holder.image3.setImageResource(R.drawable.m_tel);
			} else if (node.iconType == 2) {
				holder.image3.setImageResource(R.drawable.m_live_recording);
			} else if (node.iconType == 3) {
				holder.image3.setImageResource(R.drawable.m_picture);
			} else if (node.iconType == 4) {
				holder.image3.setImageResource(R.drawable.m_video);
			} else if (node.iconType == 5) {
				holder.image3.setImageResource(R.drawable.m_other);
			} else if (node.iconType == 6) {
				holder.image3.setImageResource(R.drawable.empty);
			}  else if (node.iconType == 7) {
				holder.image3.setImageResource(R.drawable.checked111);
			}else if (node.iconType == 8) {
				holder.image3.setVisibility(View.GONE);
			} else {
				holder.image3.setVisibility(View.GONE);
			}
		}
		// 设置树形结构
		convertView.setPadding(node.getLevel() * 30, 5, 5, 5);
		Log.i("level", allNodes.get(position).getLevel() + "");
		return convertView;
	}

	/**
	 * 清空所有元素
	 */
	public void clearAllNodes() {
		// Empties both lists but does not refresh the view itself.
		allNodes.clear();
		allNodesCache.clear();
	}

	/**
	 * 递归增加节点函数
	 * 
	 * @param nodes
	 *            需要增加的节点列表
	 */
	public void addAllnode(List<Node> nodes) {
		// Pre-order walk: each node is added before its children. For example, root A with
		// children B and C, where B has child D, gives the order A, B, D, C. It appends to the end
		// of both lists, so calling it again adds after the nodes already there.
		for (Node n : nodes) {
			// 添加到全局节点列表和当前显示节点
			allNodes.add(n);
			// 添加到缓存列表
			allNodesCache.add(n);
			// 遇到叶子节点则跳过，否则递归添加子节点
			if (n.isLeaf())
				continue;
			addAllnode(n.getChildren());
		}
	}

	/**
	 * 展开或者折叠,递归增加或者删除
	 * 
	 * @param position
	 *            当前ListView点击位置，需要由上层传递过来
	 */
	public void ExpandOrCollapse(int position) {
		// position must be an index into the visible rows, because the node is looked up in
		// allNodes, not in the cache.
		Node n = allNodes.get(position);
		Log.i("我们点击的是", n.text + " isExpanded:" + n.isExpanded());
		if (n != null) {
			if (!n.isLeaf()) {
				// 如果没有展开，则添加子项到全局节点，否则递归删除所有子节点以及子节点到所有子节点
				if (!n.isExpanded) {
					// Only direct children are inserted, in order, from position+1 onward. For
					// example, a node at row 3 with two children puts them at rows 4 and 5. Deeper
					// nodes appear only when those children are expanded in turn.
					for (int i = 0; i < n.getChildren().size(); i++) {
						allNodes.add(position + 1 + i, n.getChildren().get(i));
					}
				} else {
					// Collapsing removes every descendant, not just the direct children, and marks
					// each one collapsed, so expanding again shows a single level.
					removeAllSubNodes(n);
				}
				// The flag flips after the list change, so the branch above acts on the state from
				// before this click.
				n.setExpanded(!n.isExpanded);
			} else {
				// 叶子节点切换选中状态
				if(n.iconType==7){
					// A leaf click flips iconType between 7 and 6. Leaves with any other iconType
					// keep it unchanged.
					n.iconType=6;
				}else if(n.iconType==6){
					n.iconType=7;
				}
			}
			oThis.notifyDataSetChanged();
		}
	}
	
	/**
	 * 在点击位置之后插入子节点，点击叶子节点时提示
	 * 
	 * @param position
	 *            当前ListView点击位置，需要由上层传递过来
	 */
	public void ExpandOrCollapseReplace(int position) {
		// Keeps no expanded state, so every call inserts the children after the clicked row again.
		// Leaf clicks only show a toast with the position.
		Node n = allNodes.get(position);
		Log.i("我们点击的是", n.text + " isExpanded:" + n.isExpanded());
		if (n != null) {
			// 生成子级节点
			if (!n.isLeaf()) {
				for (int i = 0; i < n.getChildren().size(); i++) {
					System.out.println("n.getChildren().get(i).value:"
							+ n.getChildren().get(i).value);
					allNodes.add(position + 1 + i, n.getChildren().get(i));
				}
				oThis.notifyDataSetChanged();
			} else {// 叶子节点
				Toaster.toast(context, "点击了页节点了" + position, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 在点击位置插入子节点，点击叶子节点时提示
	 * 
	 * @param position
	 *            当前ListView点击位置，需要由上层传递过来
	 */
	public void ExpandOrCollapseReplace1(int position) {
		Node n = allNodes.get(position);
		Log.i("我们点击的是", n.text + " isExpanded:" + n.isExpanded());
		if (n != null) {
			// 生成子级节点
			if (!n.isLeaf()) {
				for (int i = 0; i < n.getChildren().size(); i++) {
					// Inserts at position itself, so the first child takes the clicked row's index
					// and the clicked node moves down below the children. For example, clicking
					// row 2 with two children gives child 1 at row 2, child 2 at row 3, and the
					// node at row 4.
					allNodes.add(position + i, n.getChildren().get(i));
				}
				oThis.notifyDataSetChanged();
			} else {// 叶子节点
				Toaster.toast(context, "点击了页节点了" + position, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 递归删除所有子节点
	 * 
	 * @param n
	 */
	public void removeAllSubNodes(Node n) {
		if (!n.isLeaf()) {
			List<Node> childrenList = n.getChildren();
			for (int i = 0; i < childrenList.size(); i++) {
				Node node = childrenList.get(i);
				removeAllSubNodes(node);
				// Each child is removed after its own subtree, so the whole branch below n leaves
				// allNodes. remove(Object) drops the first matching entry.
				allNodes.remove(node);
				node.setExpanded(false);
			}
		} else {
			return;
		}
	}

	/**
	 * 从显示列表中删除该节点
	 * 
	 * @param n
	 */
	public void removeAllSubNodes(Node n, int i) {
		// Removes only n itself from the visible rows. Its descendants and the cache are left
		// untouched.
		allNodes.remove(n);
	}

	/**
	 * 展开或者折叠到相关等级
	 * 
	 * @param level
	 *            需要折叠的等级
	 */
	public void ExpanderLevel(int level) {
		// Rebuilds the visible rows from the cache in its stored order. With level 1, a level-0
		// node is shown and marked expanded, a level-1 node is shown and marked collapsed, and a
		// level-2 node is hidden and marked collapsed.
		allNodes.clear();
		for (int i = 0; i < allNodesCache.size(); i++) {
			Node n = allNodesCache.get(i);
			// 加入到全局节点集合
			if (n.getLevel() <= level) {
				if (n.getLevel() < level)
					n.setExpanded(true);
				else
					n.setExpanded(false);
				allNodes.add(n);
			} else {
				n.setExpanded(false);
			}
		}
		oThis.notifyDataSetChanged();
	}

	/**
	 * 设置展开图标和闭合图标
	 * 
	 * @param expandedIcon
	 *            展开图标的资源ID
	 * @param collsapsedIcon
	 *            闭合图标的资源ID
	 */
	public void setIcon(int expandedIcon, int collsapsedIcon) {
		this.expanderIcon = expandedIcon;
		this.collsapsedIcon = collsapsedIcon;
	}
}
