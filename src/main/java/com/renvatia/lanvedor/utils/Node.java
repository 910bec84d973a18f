package com.renvatia.lanvedor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 树状菜单的节点
 */
public class Node {

	public String text;			// 显示的文字
	public String value;		// 节点的值(文件夹或文件ID)
	public int iconType;		// 图标类型
	public int iconRes;			// 图标资源
	public boolean isExpanded;	// 是否展开
	public List<Node> children = new ArrayList<Node>();	// 子节点
	private Node parent;		// 父节点

	public Node(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	/**
	 * 没有子节点即为叶子节点
	 */
	public boolean isLeaf() {
		return children.size() == 0;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * 层级, 根节点为0
	 */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void add(Node node) {
		children.add(node);
	}
}
