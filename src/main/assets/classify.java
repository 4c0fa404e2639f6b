[
  {
    "cid": 1,
    "name": "女装",
    "data": [
      {
        "name": "上装",
        "data": [
          {
            "name": "T恤",
            "image": ""
          },
          {
            "name": "衬衫",
            "image": ""
          },
          {
            "name": "卫衣",
            "image": ""
          }
        ]
      },
      {
        "name": "下装",
        "data": [
          {
            "name": "牛仔裤",
            "image": ""
          },
          {
            "name": "半身裙",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 2,
    "name": "男装",
    "data": [
      {
        "name": "上装",
        "data": [
          {
            "name": "T恤",
            "image": ""
          },
          {
            "name": "夹克",
            "image": ""
          }
        ]
      },
      {
        "name": "下装",
        "data": [
          {
            "name": "休闲裤",
            "image": ""
          },
          {
            "name": "短裤",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 3,
    "name": "美食",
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
    "cid": 4,
    "name": "美妆",
    "data": [
      {
        "name": "护肤",
        "data": [
          {
            "name": "面霜",
            "image": ""
          },
          {
            "name": "面膜",
            "image": ""
          }
        ]
      },
      {
        "name": "彩妆",
        "data": [
          {
            "name": "口红",
            "image": ""
          },
          {
            "name": "粉底",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 5,
    "name": "数码",
    "data": [
      {
        "name": "手机配件",
        "data": [
          {
            "name": "充电器",
            "image": ""
          },
          {
            "name": "耳机",
            "image": ""
          }
        ]
      },
      {
        "name": "电脑周边",
        "data": [
          {
            "name": "键盘",
            "image": ""
          },
          {
            "name": "鼠标",
            "image": ""
          }
        ]
      }
    ]
  },
  {
    "cid": 6,
    "name": "居家",
    "data": [
      {
        "name": "日用",
        "data": [
          {
            "name": "纸巾",
            "image": ""
          },
          {
            "name": "收纳",
            "image": ""
          }
        ]
      },
      {
        "name": "厨具",
        "data": [
          {
            "name": "锅具",
            "image": ""
          },
          {
            "name": "餐具",
            "image": ""
          }
        ]
      }
    ]
  }
]