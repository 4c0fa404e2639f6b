/**
 * Category tree as JSON: four top-level entries, each with a numeric cid from 1 to 4, a name and a
 * data array of second-level groups. Every group has a name and its own data array of leaf items,
 * each carrying a name and an image field. The nesting is a fixed three levels, so code reading it
 * walks cid entries, then groups, then items.
 */
[
  {
    "cid": 1,
    "name": "食品",
    "data": [
      {
        "name": "零食",
        "data": [
          {
            "name": "坚果",
            "image": ""
          },
          {
            "name": "饼干",
            "image": ""
          }
        ]
      },
      {
        "name": "饮品",
        "data": [
          {
            "name": "茶叶",
            "image": ""
          },
          {
            "name": "咖啡",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 2,
    "name": "家居",
    "data": [
      {
        "name": "收纳",
        "data": [
          {
            "name": "收纳盒",
            "image": ""
          }
        ]
      },
      {
        "name": "厨房",
        "data": [
          {
            "name": "保温杯",
            "image": ""
          },
          {
            "name": "餐具",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 3,
    "name": "数码",
    "data": [
      {
        "name": "配件",
        "data": [
          {
            "name": "数据线",
            "image": ""
          },
          {
            "name": "耳机",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 4,
    "name": "文具",
    "data": [
      {
        "name": "记账",
        "data": [
          {
            "name": "账本",
            "image": ""
          },
          {
            "name": "计算器",
            "image": ""
          }
        ]
      }
    ]
  }
]
